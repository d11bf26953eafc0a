/*
 * Builds the settings screen in code and routes taps on its rows. init() stacks a toolbar view and
 * the inflated settings layout in a vertical LinearLayout, then registers the activity as click
 * listener on each row. onClick dispatches by view id to the feedback, contact and
 * credit-guarantee screens, to a rating intent from GetUri, or to an Umeng update check whose
 * listener reports the outcome. onActivityResult turns an action id returned for request 120 into
 * a jump to another screen.
 */
package cn.dorteza.yddstation.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.ui.innpa.InnPaActivity;
import cn.dorteza.yddstation.ui.order.MyOrderActivity;
import cn.dorteza.yddstation.ui.setting.ContactUs;
import cn.dorteza.yddstation.ui.setting.CreditGuarantee;
import cn.dorteza.yddstation.ui.setting.FeedBack;
import cn.dorteza.yddstation.ui.setting.GetUri;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.UIHelper;
import cn.dorteza.yddstation.utils.calendar.DpTransferPxUtils;
import cn.dorteza.yddstation.widget.Toolbar;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;

public class Setting extends BaseActivity {

    private RelativeLayout layout_feedback;
    private RelativeLayout layout_check_new;
    private RelativeLayout layout_contact_us;
    private RelativeLayout layout_promises;
    /**
     * v holds the inflated toolbar and vSet the inflated settings content; the rows below are
     * looked up inside vSet.
     */
    private View v, vSet;
    private RelativeLayout layout_point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    /**
     * Builds the view tree by hand instead of from one layout file, so the order matters: each
     * view is added to l before any row inside it is looked up.
     */
    private void init() {
        mContext = this;
        LinearLayout l = new LinearLayout(mContext);
        l.setBackgroundResource(R.drawable.app_backgroud);
        setContentView(l);
        l.setOrientation(LinearLayout.VERTICAL);
        v = LayoutInflater.from(mContext).inflate(R.layout.action_toolbar,
                null);
        // The toolbar height is fixed at 55 dp, converted to pixels for the current screen by
        // DpTransferPxUtils; the width fills the parent.
        l.addView(v,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpTransferPxUtils.dip2px(mContext, 55)));

        Toolbar t = Toolbar.create(v);
        t.isShowLeft(true);
        t.setTitleText("设置");
        t.back();
        vSet = LayoutInflater.from(mContext).inflate(R.layout.set, null);
        l.addView(vSet, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    /* 意见反馈 */
        layout_feedback = (RelativeLayout) vSet.findViewById(R.id.layout_feedback);
        layout_feedback.setOnClickListener(this);
    /* 诚信保证 */
        layout_promises = (RelativeLayout) vSet.findViewById(R.id.layout_promises);
        layout_promises.setOnClickListener(this);
    /* 联系我们 */
        layout_contact_us = (RelativeLayout) vSet.findViewById(R.id.layout_contact_us);
        layout_contact_us.setOnClickListener(this);
    /* 软件更新 */
        layout_check_new = (RelativeLayout) vSet.findViewById(R.id.layout_check_new);
        layout_check_new.setOnClickListener(this);

        /*好评一个*/
        layout_point = (RelativeLayout) findViewById(R.id.layout_point);
        layout_point.setOnClickListener(this);
    }

    /**
     * Each row registered in init() arrives here; ids not listed fall to default and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_feedback:
                Intent intent = new Intent(mContext, FeedBack.class);
                startActivity(intent);
                break;
            case R.id.layout_check_new:
                checkUpdates();
                break;
            case R.id.layout_point://好评
                // Two separate GetUri instances are used: one builds the intent and the other
                // checks it. The intent is started only when judge returns false.
                Intent i = new GetUri().getIntent(mContext);
                boolean b = new GetUri().judge(mContext, i);
                if (!b) {
                    startActivity(i);
                }

                break;
            case R.id.layout_contact_us:
                Intent intent1 = new Intent(mContext, ContactUs.class);
                startActivity(intent1);
                break;
            case R.id.layout_promises:
                Intent intent2 = new Intent(mContext, CreditGuarantee.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }


    /**
     * Turns off the SDK's automatic popup so the listener below decides what the user sees, allows
     * the check on any network, and requests the check at once.
     */
    private void checkUpdates() {
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.forceUpdate(mContext);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                // Status 0 hands the response to the SDK's own dialog. Statuses 1 to 3 each show a
                // toast: already up to date, no Wi-Fi, or connection timeout. Any other value does
                // nothing.
                switch (updateStatus) {
                    case 0:
                        UmengUpdateAgent.showUpdateDialog(Setting.this, updateResponse);
                        break;
                    case 1:
                        CustomToast.makeToast(mContext, "当前已是最新版本");
                        break;
                    case 2:
                        CustomToast.makeToast(mContext, "没有wifi连接， 只在wifi下更新");
                        break;
                    case 3:
                        CustomToast.makeToast(mContext, "连接超时");
                        break;
                }
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen through UIHelper. Returning false leaves the event
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UIHelper.finish(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            // Only request code 120 is acted on. The chosen action comes back as the
            // "com.dorteza.action" int extra, where -1 means none.
            case 120:
                if (data != null) {
                    int actionClass = data.getIntExtra("com.dorteza.action",
                            -1);
                    // A missing action id (-1) returns early, so super.onActivityResult is skipped
                    // for that case.
                    if (actionClass != -1) {
                        switch (actionClass) {
                            case 114:// 用户中心
                                UIHelper.jump(mContext, CoreActivity.class, false);
                                break;
                            case 119:// 订单列表
                                UIHelper.jump(mContext, MyOrderActivity.class, false);
                                break;
                            case 118:// 往返酒店
                                // Without a network the method shows an error toast and returns
                                // before starting InnPaActivity; super.onActivityResult is then
                                // also skipped.
                                if (!checkNetwork()) {
                                    CustomToast.makeToast(mContext,
                                            R.string.system_network_error);
                                    return;
                                }
                                Intent intent = new Intent(mContext,
                                        InnPaActivity.class);

                                // The cache entry "tags" goes out as "com.dorteza.tags", but
                                // "places" goes out as "com.dorteza.types". InnPaActivity reads
                                // these keys, so keep them in step with it. A missing cache entry
                                // is cast and sent as null.
                                intent.putExtra(
                                        "com.dorteza.tags",
                                        (ArrayList) YddStationApplicaotion.cache
                                                .get("tags"));
                                intent.putExtra(
                                        "com.dorteza.types",
                                        (ArrayList) YddStationApplicaotion.cache
                                                .get("places"));

                                startActivity(intent);
                                break;
                            case 115:// 设置
                                UIHelper.jump(mContext, Setting.class, false);
                                break;
                            default:
                                break;
                        }
                    } else {
                        return;
                    }
                }
                break;
            default:
                break;
        }
        // Reached for every request code other than 120, and for 120 when data is null or an
        // action id was handled without an early return.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
