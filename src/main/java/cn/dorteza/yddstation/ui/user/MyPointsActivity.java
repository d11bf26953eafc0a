/*
 * Displays the point figures passed in by the starting Intent and links to three detail screens.
 * totalPoints fills both the total and the 可兑换积分 line, titleTotalPoints the header and
 * freezePoints the frozen line. Each defaults to 0 when its extra is absent. The rows open
 * MyPointListActivity, ExchangeRecordActivity, or YddAdWebViewActivity with a fixed page address
 * and title.
 */
package cn.dorteza.yddstation.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.ui.station.YddAdWebViewActivity;
import cn.dorteza.yddstation.widget.Toolbar;

public class MyPointsActivity extends BaseActivity {
    // 总积分
    private int totalPoints;

    // 头部积分
    private int titleTotalPoints;

    // 冻结积分
    private int freezePoints;

    /**
     * Text views filled once in onCreate; nothing updates them afterwards.
     */
    private TextView totalPointsText;
    private TextView titlePointsText;
    private TextView exchangePointsText;
    private TextView frozenPointsText;

    private RelativeLayout pointListLayout;
    private RelativeLayout exchangeRecordLayout;
    private RelativeLayout pointsIntroLayout;// 积分说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_points);

        // Read once here; a missing extra yields 0, so the screen shows zeros rather than failing.
        totalPoints = getIntent().getIntExtra("cn.dorteza.yddstation.totalPoints", 0);
        titleTotalPoints = getIntent().getIntExtra("cn.dorteza.yddstation.titleTotalPoints", 0);
        freezePoints = getIntent().getIntExtra("cn.dorteza.yddstation.freezePoints", 0);

        Toolbar titleBar = Toolbar.create(context);
        titleBar.isShowLeft(true);
        titleBar.isShowRight(false);
        titleBar.setTitleText("我的积分");
        titleBar.back();

        totalPointsText = (TextView) findViewById(R.id.point_total_points);
        titlePointsText = (TextView) findViewById(R.id.point_title_points);

        exchangePointsText = (TextView) findViewById(R.id.point_exchange_points);
        frozenPointsText = (TextView) findViewById(R.id.point_frozen_points);

        totalPointsText.setText(String.valueOf(totalPoints));
        // The exchangeable figure is the same totalPoints value, not a separate extra.
        exchangePointsText.setText("可兑换积分:" + String.valueOf(totalPoints));
        titlePointsText.setText(String.valueOf(titleTotalPoints));
        frozenPointsText.setText("冻结积分：" + String.valueOf(freezePoints));

        pointListLayout = (RelativeLayout) findViewById(R.id.point_list_rl);
        exchangeRecordLayout = (RelativeLayout) findViewById(R.id.exchange_record_rl);
        pointsIntroLayout = (RelativeLayout) findViewById(R.id.point_intro_rl);
        // All three rows share onClick(View), which branches on the row id.
        pointsIntroLayout.setOnClickListener(this);
        pointListLayout.setOnClickListener(this);
        exchangeRecordLayout.setOnClickListener(this);
    }

    /**
     * Starts the screen for the tapped row with a fresh Intent, and unlike EditUserInfoActivity
     * sets no transition animation. The intro row passes the page address as com.ydd.adlink and
     * its title as com.ydd.title.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.point_list_rl:
                intent.setClass(context, MyPointListActivity.class);
                startActivity(intent);
                break;
            case R.id.exchange_record_rl:
                intent.setClass(context, ExchangeRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.point_intro_rl:
                intent.setClass(context, YddAdWebViewActivity.class);
                intent.putExtra("com.ydd.adlink", "http://m.pointsapp.example/html/pointintro.html");
                intent.putExtra("com.ydd.title", "积分说明");
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * A first back press closes the screen and calls whenFinish; held-key repeats are ignored and
     * false is returned for all keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    finish();
                    whenFinish();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
