/*
 * Offers a choice of navigation mode and returns it to BaiduMapHotelActivity. The two choices each
 * set an OK result whose "com.dorteza.navigate" extra is 0 or 1; cancel, a touch on the navi_top
 * area and the back key close the screen without a result. navi_top is made visible 400 ms after
 * each resume, and every close hides it first and finishes 100 ms later.
 */
package cn.dorteza.yddstation.ui.maplocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;

public class SelectNavigateActivity extends BaseActivity {
    /**
     * The panel that is hidden on close and shown after resume; touching it also closes the
     * screen.
     */
    View navi_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_navigate);
        setAction();
    }

    private void setAction() {
        findViewById(R.id.autonavi).setOnClickListener(this);
        findViewById(R.id.sysnavi).setOnClickListener(this);
        findViewById(R.id.navi_cancle).setOnClickListener(this);
        navi_top = findViewById(R.id.navi_top);
        // Closes on the first touch-down and returns false, leaving the event unconsumed.
        navi_top.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onFinish();
                }
                return false;
            }
        });
    }

    /**
     * Hides the panel, then finishes after 100 ms. Each call posts its own finish, so repeated
     * taps post several.
     */
    private void onFinish() {
        navi_top.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        // A new Handler on each resume shows the panel after 400 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                navi_top.setVisibility(View.VISIBLE);
            }
        }, 400);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.autonavi:
                // The intent serves only to carry the extra back through setResult; it is never
                // started.
                Intent i = new Intent(mContext,
                        BaiduMapHotelActivity.class);
                // The "com.dorteza.navigate" value must match BaiduMapHotelActivity: 0 starts Baidu
                // navigation, 1 opens the browser maps URL.
                i.putExtra("com.dorteza.navigate", 0);
                setResult(Activity.RESULT_OK, i);
                onFinish();
                break;
            case R.id.sysnavi:
                Intent intent = new Intent(mContext,
                        BaiduMapHotelActivity.class);
                intent.putExtra("com.dorteza.navigate", 1);
                setResult(Activity.RESULT_OK, intent);
                onFinish();
                break;
            case R.id.navi_cancle:
                onFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinish();
        }
        // Returns false for every key and never calls super, so keys other than back are not
        // handled here.
        return false;
    }
}
