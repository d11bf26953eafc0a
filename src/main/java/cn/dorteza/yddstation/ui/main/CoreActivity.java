/*
 * Hosts the main screen, where three bottom tabs (booking, innpa, user) switch among fragments in
 * one container. Each fragment is created the first time its tab is chosen and after that is only
 * hidden or shown. On creation the activity injects its views, wires the tab clicks, starts the
 * Umeng update check and stores the member id. It then loads the base filter data into the
 * application cache, asks the server whether an upgrade is forced, and selects the booking tab.
 * Each start polls reminders, which drive the two new-message badges, and setTab owns tab_mode and
 * the three fragment fields, so tabs should only be switched through it.
 */
package cn.dorteza.yddstation.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.IdValueBean;
import cn.dorteza.yddstation.model.bean.ReminderBean;
import cn.dorteza.yddstation.model.bean.UpdateBean;
import cn.dorteza.yddstation.model.entity.BaseTypeEntity;
import cn.dorteza.yddstation.model.entity.ProvinceEntity;
import cn.dorteza.yddstation.model.entity.UpdateEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.setting.ForceUpdateActivity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.HandHelper;
import cn.dorteza.yddstation.utils.OneKeySignHelper;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.view.ViewUtils;
import cn.dorteza.yddstation.view.annotation.ContentView;
import cn.dorteza.yddstation.view.annotation.ViewInject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页
 */
@ContentView(R.layout.core_layout)
public class CoreActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.layout_booking)
    RelativeLayout layout_booking;

    @ViewInject(R.id.layout_user)
    RelativeLayout layout_user;

    @ViewInject(R.id.layout_innpa)
    RelativeLayout layout_innpa;

    @ViewInject(R.id.booking_text)
    TextView booking_text;

    @ViewInject(R.id.innpa_text)
    TextView innpa_text;

    @ViewInject(R.id.user_text)
    TextView user_text;

    @ViewInject(R.id.user_new_msg)
    TextView tag_new_msg;

    @ViewInject(R.id.pa_new_msg)
    TextView pa_new_msg;

    @ViewInject(R.id.core_btm_layout)
    LinearLayout core_btm_layout;

    /**
     * Set from each successful reminders reply and also saved to preferences; it stays 0 until the
     * first such reply arrives.
     */
    public int needpayOrders;

    private Context mContext;

    /**
     * A committed FragmentTransaction cannot be committed again, so setTab begins a fresh one for
     * every real tab change.
     */
    private FragmentTransaction tx;

    /**
     * Back-key presses counted within the current three-second window; a delayed task posted in
     * onKeyDown resets it to 0.
     */
    private int back = 0;

    /**
     * Class names passed to Fragment.instantiate: index 0 serves tab 115, index 1 tab 118 and
     * index 2 tab 116, so this order must match setTab.
     */
    private String[] fragments = new String[]{"cn.dorteza.yddstation.ui.main.Fragment_Booking", // booking
            // fragment
            "cn.dorteza.yddstation.ui.main.FragmentInnpa", // innpa fragment
            "cn.dorteza.yddstation.ui.main.FragmentUser",}; // user fragment

    /**
     * Each tab's fragment is created on first selection and kept afterwards; null means that tab
     * has not been shown yet.
     */
    private Fragment bookingFragment;

    private Fragment innpaFragment;

    private Fragment userFragment;

    @ViewInject(R.id.fragment_container)
    RelativeLayout fragment_container;

    /**
     * Code of the tab now shown: 115 booking, 116 user, 118 innpa. The initial 0 matches none, so
     * the first setTab(115) from init always takes effect.
     */
    private int tab_mode = 0;

    /**
     * Place filter list: two fixed entries followed by any places from the server, published to
     * the application cache as "places".
     */
    private ArrayList<ProvinceEntity> places;

    /**
     * Tag filter list: one fixed "all types" entry followed by any server tags, published to the
     * cache as "tags".
     */
    private ArrayList<IdValueBean> tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        // Must come first, because every @ViewInject field is null until injection and the
        // listeners below use them.
        ViewUtils.inject(this);
        // Set before loadType, which reads the stored coordinates through this context.
        mContext = this;
        layout_booking.setOnClickListener(this);
        layout_user.setOnClickListener(this);
        layout_innpa.setOnClickListener(this);
        tx = getSupportFragmentManager().beginTransaction();
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        // Records the application's current member id as the last one in preferences.
        YddSharePreference.putLastMid(mContext,
                YddStationApplicaotion.memberId);
        loadType();
        forceUpdate();
        // Runs last so the booking tab is shown on launch, after the views and listeners are
        // ready.
        setTab(115);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the badges refresh
        // whenever the activity becomes visible again.
        getReminders();
    }

    private void loadType() {
        // Builds the filter lists with their fixed leading entries, then appends the server's tags
        // and places from hotelpar/baseData. Whatever the outcome, both lists are put in the
        // application cache; on failure they hold only the fixed entries. Example: a reply with 3
        // places and 2 tags gives 5 places and 3 tags.
        places = new ArrayList<ProvinceEntity>();
        ProvinceEntity placeEntity = new ProvinceEntity();
        placeEntity.setName("全部景区");
        // Built-in entries use negative ids: -2 for all scenic areas and -1 for nearby, kept apart
        // from server ids.
        placeEntity.setPlaceId("-2");
        places.add(placeEntity);
        ProvinceEntity placeEntity2 = new ProvinceEntity();
        placeEntity2.setName("周边");
        placeEntity2.setPlaceId("-1");
        // The nearby entry takes the coordinates stored at this moment; later location changes do
        // not update it.
        placeEntity2.setLatitude(YddSharePreference
                .getLatitude(mContext));
        placeEntity2.setLongitude(YddSharePreference
                .getlongitude(mContext));
        places.add(placeEntity2);
        IdValueBean idValueBean = new IdValueBean();
        idValueBean.setId("-1");
        idValueBean.setValue("全部类型");
        tags = new ArrayList<IdValueBean>();
        tags.add(idValueBean);
        FinalHttp fh = new FinalHttp();
        Map<String, String> queryParams = new HashMap<String, String>();
        // The empty parameter map still goes through getHotelAPIUrl, which builds the request URL
        // for the path.
        String url = ApiSignatureUtil
                .getHotelAPIUrl(queryParams, "hotelpar/baseData");
        fh.post(url, new AjaxCallBack<String>() {

            @Override
            protected void onStart() {

            }

            @Override
            protected void onSuccess(String t) {
                try {

                    Gson gson = new Gson();
                    BaseTypeEntity entity = gson.fromJson(t,
                            BaseTypeEntity.class);
                    // The raw JSON is saved as the default type only when the result reports
                    // success. A null entity, which Gson returns for empty input, skips everything
                    // except the cache writes.
                    if (entity != null && entity.getResult().isSuccess()) {
                        YddSharePreference.putDefaultType(mContext, t);
                        if (entity.getTags() != null
                                && entity.getTags().size() > 0) {
                            tags.addAll(entity.getTags());
                        }
                        if (entity.getPlaces() != null
                                && entity.getPlaces().size() > 0) {
                            places.addAll(entity.getPlaces());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    CustomToast.makeToast(mContext,
                            "当前网络不可用，请切换到其他网络");
                    YddStationApplicaotion.cache.put("places",
                            places);
                    YddStationApplicaotion.cache.put("tags",
                            tags);
                }
                // Reached both after success and after a caught parse error, so the cache gets the
                // lists either way.
                YddStationApplicaotion.cache.put("places",
                        places);
                YddStationApplicaotion.cache.put("tags",
                        tags);
            }

            @Override
            protected void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                // On network failure the cache still gets the lists, holding only the fixed
                // entries, so readers of the cache still find them.
                CustomToast.makeToast(mContext,
                        R.string.system_network_busy);
                YddStationApplicaotion.cache.put("places",
                        places);
                YddStationApplicaotion.cache.put("tags",
                        tags);
            }
        });
    }

    /**
     * 页面跳转
     */
    @Override
    public void onClick(View v) {
        // Maps each tab view to its tab code; a click on the tab already shown is ignored inside
        // setTab.
        switch (v.getId()) {
            case R.id.layout_booking:
                setTab(115);
                break;
            case R.id.layout_user:
                setTab(116);
                break;
            case R.id.layout_innpa:
                setTab(118);
                break;
            default:
                break;
        }
    }

    // 改变tab的显示
    public void setTab(int tab) {
        // Does nothing when the requested tab is already shown. Otherwise every label goes back to
        // its normal color and icon, all created fragments are hidden in a new transaction, and
        // only the chosen tab is highlighted and its fragment added or shown. Example: from 115 to
        // 118 hides the booking fragment, creates innpaFragment if it is null, commits, and sets
        // tab_mode to 118.
        if (tab_mode != tab) {
            booking_text.setTextColor(getResources().getColor(
                    R.color.txt_tab_normal));
            innpa_text.setTextColor(getResources().getColor(
                    R.color.txt_tab_normal));
            user_text.setTextColor(getResources().getColor(
                    R.color.txt_tab_normal));
            booking_text.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tab_order_normal, 0, 0);
            innpa_text.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tab_favorite_normal, 0, 0);
            user_text.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tab_user_normal, 0, 0);
            tx = getSupportFragmentManager().beginTransaction();
            // Hiding every existing fragment first leaves only the one added or shown below
            // visible.
            hideFragments(tx);
            // 点击那个就让其设置为点击状态，图片文字高亮显示
            switch (tab) {
                case 115:
                    booking_text.setTextColor(getResources().getColor(
                            R.color.txt_tab_pressed));
                    booking_text
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0, R.drawable.tab_order_pressed, 0,
                                    0);
                    // A new fragment is placed in the container with add; later visits use show,
                    // so the existing instance and its state are kept.
                    if (bookingFragment == null) {
                        // 如果不存在就new一个并添加
                        bookingFragment = Fragment
                                .instantiate(this,
                                        fragments[0]);
                        tx.add(R.id.fragment_container,
                                bookingFragment);
                        // The bottom bar is animated back in only when it is GONE, and only when
                        // the booking fragment is first created.
                        if (core_btm_layout.getVisibility() == View.GONE) {
                            core_btm_layout
                                    .startAnimation(AnimationUtils
                                            .loadAnimation(
                                                    mContext,
                                                    R.anim.hotel_list_btm_visiable));
                            core_btm_layout
                                    .setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 如果存在，直接显示
                        tx.show(bookingFragment);
                    }
                    break;
                case 118:

                    // Opening the innpa tab clears its new-message badge.
                    pa_new_msg.setVisibility(View.GONE);
                    innpa_text.setTextColor(getResources().getColor(
                            R.color.txt_tab_pressed));
                    innpa_text
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0, R.drawable.tab_favorite_pressed,
                                    0, 0);

                    if (innpaFragment == null) {
                        // 如果不存在就new一个并添加
                        innpaFragment = Fragment.instantiate(this,
                                fragments[1]);
                        tx.add(R.id.fragment_container,
                                innpaFragment);
                    } else {
                        // 如果存在，直接显示
                        tx.show(innpaFragment);
                    }
                    break;
                case 116:
                    user_text.setTextColor(getResources().getColor(
                            R.color.txt_tab_pressed));
                    user_text.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.drawable.tab_user_pressed, 0, 0);
                    if (userFragment == null) {
                        // 如果不存在就new一个并添加
                        userFragment = Fragment
                                .instantiate(this,
                                        fragments[2]);
                        tx.add(R.id.fragment_container,
                                userFragment);
                    } else {
                        // 如果存在，直接显示
                        tx.show(userFragment);
                    }
                    break;
                // An unknown code still commits with every fragment hidden and is stored in
                // tab_mode.
                default:
                    break;
            }
            tx.commit();
            // Updated after commit, so a later request for the same tab is skipped by the check
            // above.
            tab_mode = tab;
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Hides only fragments already created; a null field means that tab has never been visited
        // and has nothing in the container.
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
        if (innpaFragment != null) {
            transaction.hide(innpaFragment);
        }
        if (bookingFragment != null) {
            transaction.hide(bookingFragment);
        }
    }

    /**
     * 强制升级代码
     */
    private void forceUpdate() {
        // Sends the app type and the installed versionCode to the forced-update endpoint. If the
        // reply marks the upgrade as forced, ForceUpdateActivity opens with the UpdateBean under
        // the extra "com.dorteza.manager.info". Any exception while reading package info or
        // starting the request is only printed.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);

            final int versionCode = packageInfo.versionCode;

            FinalHttp fh = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("appType", Constant.APP_TYPE);
            params.put("versionCode", String.valueOf(versionCode));
            fh.get(Constant.FORCEUPDATE_V2, params,
                    new AjaxCallBack<String>() {

                        @Override
                        protected void onStart() {
                        }

                        @Override
                        protected void onSuccess(String t) {
                            Gson gson = new Gson();
                            UpdateEntity entity = null;
                            try {
                                // A parse error leaves entity null, which skips the upgrade check
                                // below.
                                entity = gson.fromJson(t, UpdateEntity.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (entity != null && entity.getResult().isSuccess()) {
                                UpdateBean updateBean = entity
                                        .getAppUpgradeVersion();
                                if (updateBean.isForceUpgrade()) {
                                    // 是否强制更新
                                    Intent i = new Intent(mContext,
                                            ForceUpdateActivity.class);
                                    i.putExtra("com.dorteza.manager.info",
                                            updateBean);
                                    startActivity(i);
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable t,
                                                  int errorNo, String strMsg) {
                            t.printStackTrace();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getReminders() {
        // Posts the stored member id to hotel/reminders. On success it compares the latest innpa
        // time with the stored one to set the innpa badge, saves the needpay count and the latest
        // time, and shows the user badge when any order awaits payment. A parse error or a network
        // failure only shows a toast.
        FinalHttp fh = new FinalHttp();
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("memberId",
                YddSharePreference.getMemberId(mContext));
        String url = ApiSignatureUtil
                .getHotelAPIUrl(queryParams, "hotel/reminders");
        fh.post(url, new AjaxCallBack<String>() {

            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(String t) {
                try {
                    Gson gson = new Gson();
                    ReminderBean bean = gson.fromJson(t,
                            ReminderBean.class);
                    if (bean != null && bean.getResult().isSuccess()) {
                        String latestPartime = bean.getLatestPartime();
                        // An empty latest time leaves the innpa badge unchanged.
                        if (!TextUtils.isEmpty(latestPartime)) {
                            long lasttime = TimeUtil
                                    .getLongDate(latestPartime);
                            // Example: a time later than the stored one shows the badge, while an
                            // equal or earlier one hides it. Because the stored time is
                            // overwritten below, a later poll that returns the same time hides the
                            // badge again.
                            if (lasttime > YddSharePreference
                                    .getInnPaLastTime(mContext)) {
                                pa_new_msg.setVisibility(View.VISIBLE);
                            } else {
                                pa_new_msg.setVisibility(View.GONE);
                            }
                        }

                        // Saved so the count is also available from preferences.
                        needpayOrders = bean.getNeedpayOrders();
                        YddSharePreference.putOrderRemindNum(mContext,
                                needpayOrders);
                        // Written after the comparison, so the next poll compares against this
                        // reply's time.
                        YddSharePreference
                                .putInnPaLastTime(mContext, TimeUtil
                                        .getLongDate(bean
                                                .getLatestPartime()));
                        // Any positive count shows the user-tab badge; zero or less hides it.
                        if (needpayOrders > 0) {
                            tag_new_msg.setVisibility(View.VISIBLE);
                        } else {
                            tag_new_msg.setVisibility(View.GONE);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    CustomToast.makeToast(mContext,
                            "当前网络不可用，请切换到其他网络");
                }
            }

            @Override
            protected void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                CustomToast.makeToast(mContext,
                        R.string.system_network_busy);
            }
        });
    }

    /**
     * 第三方授权登录用到的onActivityResult事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the static mSsoHandler of OneKeySignHelper when one is set;
        // exceptions it throws are only printed.
        if (OneKeySignHelper.mSsoHandler != null) {
            try {
                OneKeySignHelper.mSsoHandler.authorizeCallBack(requestCode,
                        resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a prompt, and every press schedules a reset of the counter
        // after 3000 ms. A second press before any reset fires brings back to 2 and kills the
        // process. Example: presses at 0 s and 2 s end the app; presses at 0 s and 4 s do not,
        // because the reset at 3 s runs first and the second press prompts again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back++;
            if (back == 1) {
                CustomToast.makeToast(mContext, "再按一次退出应用");
            }
            HandHelper.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    back = 0;
                }
            }, 3000);
            if (back >= 2) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        // Returns false for every key, back included.
        return false;
    }
}
