/*
 * Collects guest details for a package booking and checks room availability before an order is
 * placed. onCreate fills the form, reads the package id and app-price flag from the intent extras,
 * sets default dates and starts queryAvail. showAvailRoom then copies the current availRoom into
 * the title, room type, count choices, price and package item list. On submit the name, the mobile
 * number and, for bed bookings, the gender split are validated, and availability is queried again
 * with the chosen count. createOrder sends the form fields to hotel/createOrder, goPay opens bank
 * selection once an order id exists, and results and dialog choices go to listener objects
 * constructed with this activity.
 */
package cn.dorteza.yddstation.ui.station;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.HotelPkgAdapter;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.RoomDailyPrices;
import cn.dorteza.yddstation.model.entity.AvailRoomEntity;
import cn.dorteza.yddstation.model.entity.HotelPkgItem;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.ScrowllListView;
import cn.dorteza.yddstation.widget.Toolbar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CreatePkgOrderActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView submitButton;
    private RelativeLayout dateLayout;
    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;
    ImageView clearNameButton;
    ImageView clearMobileButton;

    Bundle extras;
    Toolbar titleBar;
    ProgressDialog progressDialog = null;
    LoadView loadingDialog;

    // 套餐Id
    long pkgId;
    /**
     * Stays -1 unless the intent extras supply a value; showAvailRoom sets it to 1 when the room
     * carries the app-only price. It is sent with every availability and order request built here.
     */
    int appSpecific = -1;
    String name;
    String mobile;
    /**
     * Dates as returned by ApiDataUtil, sent unchanged to the API and formatted by TimeUtil only
     * for display.
     */
    String checkin;
    String checkout;
    /**
     * Read from the extras, 0 when absent.
     */
    int numDays;
    /**
     * Number of rooms or beds to book; starts at 1 and is shown with the unit that matches
     * roomType.
     */
    int roomCount = 1;
    /**
     * Guests by gender, picked from personCountItems; for bed bookings their sum must equal
     * roomCount before submit goes on.
     */
    int maleCount;
    int femaleCount;
    /**
     * Default arrival window, sent with the order under the keys earlistArrive and latestArrive.
     */
    String earliestArrive = "12:00";
    String latestArrive = "18:00";
    String memo;
    /**
     * Labels for the count picker, rebuilt by both showAvailRoom and updateRoomCountItems.
     */
    String[] roomCountItems;
    /**
     * Eleven choices, 0 to 10, shared by the male and female pickers.
     */
    String[] personCountItems = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    // 0按床位预订，其它按房间预订
    int roomType = -1;

    AvailRoomEntity availRoom;// 可订房间信息

    /**
     * Created on the first result that has package info and reused for later results.
     */
    HotelPkgAdapter pkgAdapter;

    ScrowllListView pkgItemList;
    LinearLayout genderLayout;
    private RelativeLayout roomCountLayout;
    RelativeLayout roomTypeLayout;
    TextView roomCountText;
    TextView roomNameText;
    TextView checkinText;
    TextView checkoutText;
    TextView nightsText;
    TextView maleCountText;
    TextView femaleCountText;
    TextView priceText;
    TextView promoText;

    // 有订单信息时跳转到支付方式选择
    void goPay(String orderId, Intent intent) {
        // The caller supplies the intent, so whatever extras it carries reach
        // SelectPayBankActivity; a null or empty order id opens nothing.
        if (!TextUtils.isEmpty(orderId)) {
            intent.setClass(context, SelectPayBankActivity.class);
            startActivity(intent);
        }
    }

    void showOrderDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.order_dialog_confirm, new OrderDialogConfirmListener(this));
        builder.setNegativeButton(R.string.order_dialog_cancel, new OrderDialogCancelListener(this));
        builder.create().show();
    }

    // 按每日最少可订数量(最多10)生成数量选项
    void updateRoomCountItems() {
        int index = 0;
        ArrayList<RoomDailyPrices> dailyPrices = availRoom.getDailyPrices();
        int minCount;
        // Taking the minimum over all days means each count offered is free on every day. For
        // example, daily numbers 5, 3 and 7 give 3, so the picker lists 1间, 2间 and 3间.
        if (dailyPrices != null && dailyPrices.size() > 0) {
            minCount = 0;
            for (int i = 0; i < dailyPrices.size(); i++) {
                if (i == 0) {
                    minCount = dailyPrices.get(i).getNumber();
                }
                int count = dailyPrices.get(i).getNumber();
                if (count <= minCount) {
                    minCount = count;
                }
            }
        } else {
            // Without daily prices the count is zero, and the picker gets an empty array.
            minCount = 0;
        }
        // Caps the choice at ten: a minimum of 12 becomes 10, giving labels 1 to 10.
        if (minCount >= 10) {
            minCount = 10;
        }
        roomCountItems = new String[minCount];
        // Labels start at 1, so index 0 holds 1床 in bed mode (roomType 0) and 1间 otherwise.
        if (roomType == 0) {
            for (; index < minCount; index++) {
                roomCountItems[index] = index + 1 + "床";
            }
        } else {
            for (; index < minCount; index++) {
                roomCountItems[index] = index + 1 + "间";
            }
        }
    }

    /**
     * Each call generates a fresh random token, so every order request carries a different one;
     * the response is handled by CreateOrderListener.
     */
    void createOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkgId", String.valueOf(pkgId));
        params.put("realname", name);
        params.put("mobile", mobile);
        params.put("checkin", checkin);
        params.put("checkout", checkout);
        params.put("number", String.valueOf(roomCount));
        params.put("maleNumber", String.valueOf(maleCount));
        params.put("femaleNumber", String.valueOf(femaleCount));
        params.put("earlistArrive", earliestArrive);
        params.put("latestArrive", latestArrive);
        params.put("memberId", YddStationApplicaotion.memberId);
        params.put("memo", memo);
        params.put("token", UUID.randomUUID().toString());
        params.put("appSpecific", String.valueOf(appSpecific));
        // The channel comes from the UMENG_CHANNEL meta-data entry in the app manifest. If the
        // package lookup throws, it does so before put runs, so marketFrom is simply left out of
        // the request.
        try {
            params.put("marketFrom",
                    getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // ApiSignatureUtil turns the parameter map and the endpoint path into the request URL.
        String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/createOrder");

        HttpClient httpClient = new HttpClient();
        httpClient.request(url, new CreateOrderListener(this));
    }

    // 根据可订房间信息刷新界面
    void showAvailRoom() {
        int maxCount = 10;
        int index = 0;
        titleBar.setTitleText(availRoom.getPkgName());
        roomNameText.setText(availRoom.getRoomName());
        // roomType is taken from each result, so the gender layout, the count labels and the
        // submit gender check all follow the latest availability.
        roomType = availRoom.getRoomType();
        if (roomType == 0) {
            genderLayout.setVisibility(View.VISIBLE);
            roomTypeLayout.setBackgroundResource(R.drawable.bg_room_type_bed);
        } else {
            genderLayout.setVisibility(View.GONE);
            roomTypeLayout.setBackgroundResource(R.drawable.bg_room_type_room);
        }
        // Offers at most ten counts: availCount 4 gives four labels, and 15 gives ten.
        int availCount = availRoom.getAvailCount();
        if (availCount < 10) {
            maxCount = availCount;
        }
        roomCountItems = new String[maxCount];
        if (roomType == 0) {
            for (; index < maxCount; index++) {
                roomCountItems[index] = index + 1 + "床";
            }
            // The summary shows the current roomCount, not the first label, so a count already
            // chosen stays visible.
            roomCountText.setText(roomCount + "床");
        } else {
            for (int i = 0; i < maxCount; i++) {
                roomCountItems[i] = i + 1 + "间";
            }
            roomCountText.setText(roomCount + "间");
        }
        // Only the true branch changes appSpecific; otherwise it keeps the value from the extras
        // or from an earlier result.
        if (availRoom.isAppSpecific()) {
            promoText.setText(R.string.app_specific_price);
            appSpecific = 1;
        } else {
            promoText.setText(R.string.normal_price);
        }
        priceText.setText(String.valueOf(availRoom.getPrice()));
        // Without package info, the item list is left as it was and the loading view is not
        // finished here.
        if (availRoom.getPkgInfo() != null) {
            List<HotelPkgItem> items = availRoom.getPkgInfo().getPkgItems();
            // An existing adapter is given the items from a later result and notified.
            if (pkgAdapter != null) {
                pkgAdapter.setT(items);
                pkgAdapter.notifyDataSetChanged();
            } else {
                pkgAdapter = new HotelPkgAdapter();
                pkgAdapter.setContext(context).setT(items);
                pkgItemList.setAdapter(pkgAdapter);
            }
            loadingDialog.onloadFinish();
        }
    }

    // 初始化订单信息界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pkg_order);
        // Must be set before Toolbar.create and the dialogs, which use context.
        context = this;

        // 添加进activity管理里面
        YddStationApplicaotion.activities.add(this);

        titleBar = Toolbar.create(context);
        titleBar.isShowLeft(true);

        // The right button leads to login, so it is visible only while there is no member id.
        // onStart repeats this check so it hides after a login elsewhere.
        if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
            titleBar.isShowRight(true);
        } else {
            titleBar.isShowRight(false);
        }

        // The listener is attached even when the button is hidden. onClick rechecks the member id
        // before opening login.
        titleBar.right_btn_layout.setOnClickListener(this);
        titleBar.setRightImg(R.drawable.icon_pay_phone);
        titleBar.back();
        titleBar.setTitleText("订单填写");
        genderLayout = (LinearLayout) findViewById(R.id.gender_layout);

        roomCountLayout = (RelativeLayout) findViewById(R.id.room_count_layout);
        roomCountLayout.setOnClickListener(this);
        roomNameText = (TextView) findViewById(R.id.room_name);
        nameEdit = (EditText) findViewById(R.id.name);
        roomTypeLayout = (RelativeLayout) findViewById(R.id.room_type_layout);
        roomTypeLayout.setOnClickListener(this);
        maleLayout = (RelativeLayout) findViewById(R.id.male_layout);
        maleLayout.setOnClickListener(this);
        femaleLayout = (RelativeLayout) findViewById(R.id.female_layout);
        femaleLayout.setOnClickListener(this);
        roomCountText = (TextView) findViewById(R.id.room_count);
        mobileEdit = (EditText) findViewById(R.id.mobile);
        // The mobile field is prefilled from the stored number, which submit stores after
        // validation; the clear button is shown only when such a number exists.
        mobileEdit.setText(YddSharePreference.getUserMobile(context));
        checkinText = (TextView) findViewById(R.id.checkin);
        checkoutText = (TextView) findViewById(R.id.checkout);
        nightsText = (TextView) findViewById(R.id.nights);
        maleCountText = (TextView) findViewById(R.id.male_count);
        femaleCountText = (TextView) findViewById(R.id.female_count);
        promoText = (TextView) findViewById(R.id.promo);
        clearNameButton = (ImageView) findViewById(R.id.clear_name_button);
        clearMobileButton = (ImageView) findViewById(R.id.clear_mobile_button);
        if(!TextUtils.isEmpty(YddSharePreference.getUserMobile(context))){
            clearMobileButton.setVisibility(View.VISIBLE);
        }
        clearNameButton.setOnClickListener(this);
        clearMobileButton.setOnClickListener(this);
        addWatcher(nameEdit, "1");
        addWatcher(mobileEdit, "2");

        priceText = (TextView) findViewById(R.id.price);
        submitButton = (TextView) findViewById(R.id.submit);
        dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
        dateLayout.setOnClickListener(this);

        // 初始化pkgItemList
        pkgItemList = (ScrowllListView) findViewById(R.id.pkgitemlist);

        loadingDialog = LoadView.create(this);
        // The loading view is shown before the first availability query, and showAvailRoom
        // finishes it.
        loadingDialog.onLoad();
        // Extras are optional: without them pkgId stays 0, appSpecific stays -1 and numDays is 0.
        // The same bundle is forwarded to login from onClick.
        extras = getIntent().getExtras();
        if (extras != null) {
            String hotelName = extras.getString("cn.dorteza.yddstation.hotelname");
            titleBar.setTitleText(hotelName);
            pkgId = extras.getLong("cn.dorteza.yddstation.pkgId");
            appSpecific = extras.getInt("cn.dorteza.yddstation.appSpecific", -1);
            numDays = extras.getInt("cn.dorteza.yddstation.numdays", 0);
        }

        // 默认入住日期
        checkin = ApiDataUtil.getCheckinDate(context);
        checkout = ApiDataUtil.getCheckoutDate(context);
        checkinText.setText(TimeUtil.formatDay(checkin));
        checkoutText.setText(TimeUtil.formatDay(checkout));
        // A date parse failure is only logged and leaves the nights text as laid out.
        try {
            int nights = TimeUtil.dateDiff(checkin, checkout);
            nightsText.setText(nights + "晚");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // listener事件注册
        submitButton.setOnClickListener(this);

        // The first availability query uses the default dates and a roomCount of 1.
        queryAvail(new InitAvailCallback(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
            titleBar.isShowRight(true);
        } else {
            titleBar.isShowRight(false);
        }
    }

    @Override
    protected void onStop() {
        // The null check covers the case where no progress dialog was ever created; the same
        // dismissal is repeated in onDestroy.
        super.onStop();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Each field gets its own InputWatcher, tagged with the field kind: 1 for name and 2 for
     * mobile at the call sites.
     */
    private void addWatcher(EditText editText, String inputType) {
        InputWatcher watcher = new InputWatcher(this, inputType);
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // roomCountItems comes from the last availability result, so the choices match the
            // counts that were free then.
            case R.id.room_count_layout:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("选择房间数量");
                builder.setItems(roomCountItems, new RoomCountListener(this));
                builder.create().show();
                break;
            // Request code 104 is matched in onActivityResult, which hides this button after a
            // successful login.
            case R.id.right_btn_layout:
                if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 104);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.date_layout:
                ApiDataUtil.getDaybooking(new DateSelectListener(this));
                break;
            case R.id.clear_name_button:
                if(nameEdit != null){
                    nameEdit.setText("");
                }
                break;
            case R.id.clear_mobile_button:
                if(mobileEdit != null){
                    mobileEdit.setText("");
                }
                break;
            case R.id.male_layout:
                AlertDialog.Builder maleBuilder = new AlertDialog.Builder(context);
                maleBuilder.setTitle("选择男");
                maleBuilder.setItems(personCountItems, new MaleCountListener(this));
                maleBuilder.create().show();
                break;
            case R.id.female_layout:
                AlertDialog.Builder femaleBuilder = new AlertDialog.Builder(context);
                femaleBuilder.setTitle("选择女");
                femaleBuilder.setItems(personCountItems, new FemaleCountListener(this));
                femaleBuilder.create().show();
                break;
            // Checks run in the order name, mobile, then gender split, and each failure stops with
            // a toast. Passing all of them triggers a fresh availability check; the order is not
            // created directly here.
            case R.id.submit:
                name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    CustomToast.showShortText(context, "请填写入住人");
                    // Clearing the field also removes a name that was only spaces, since trim made
                    // it empty.
                    nameEdit.setText("");
                } else if (name.contains(",") || name.contains("，")) {
                    CustomToast.showShortText(context, "入住人不得包含特殊字符");
                } else {
                    if (!TextUtils.isEmpty(mobileEdit.getText())) {
                        mobile = mobileEdit.getText().toString().trim();
                        if (StringUtils.isMobile(mobile)) {
                            // 保存手机号
                            YddSharePreference.putUserMobile(context, mobile);

                            if (roomType == 0) {
                                // Bed mode needs one guest per bed: roomCount 2 with 1 male and 0
                                // female fails, while 1 and 1 passes.
                                if ((maleCount + femaleCount) != roomCount) {
                                    CustomToast.showShortText(context, "请核对入住的性别人数");
                                    return;
                                }
                            }

                            // Unlike queryAvail, this request is answered through
                            // AvailQueryListener, and the dates go only to the API, not to the
                            // listener.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("pkgId", String.valueOf(pkgId));
                            params.put("checkin", checkin);
                            params.put("checkout", checkout);
                            params.put("number", String.valueOf(roomCount));
                            params.put("appSpecific", String.valueOf(appSpecific));
                            params.put("memberId", YddStationApplicaotion.memberId);
                            String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/room/avail");

                            HttpClient httpClient = new HttpClient();
                            httpClient.request(url, new AvailQueryListener(this));
                        } else {
                            CustomToast.showShortText(context, "手机号填写不正确");
                        }
                    } else {
                        CustomToast.showShortText(context, "请填写手机号");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        // Code 101 returns new dates. Availability is queried only when at least
                        // one of them differs, and checkin and checkout are not assigned here; the
                        // new dates are handed to AvailResponseListener.
                        String checkInDate = data.getExtras().getString("check.in.new.date");

                        String checkOutDate = data.getExtras().getString("check.out.new.date");
                        if (!(checkInDate.equals(checkin) && checkOutDate.equals(checkout))) {
                            queryAvail(new DateChangeAvailCallback(this), checkInDate, checkOutDate);
                        }
                    }
                    break;
                case 104:
                    titleBar.isShowRight(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the activity and runs whenFinish; every key event
        // returns false, whether handled or not.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            whenFinish();
        }
        return false;
    }

    /**
     * Builds the same request as the submit check, but the listener also receives the queried
     * dates and the callback along with the response.
     */
    private void queryAvail(RoomAvailCallback callback, String checkinDate, String checkoutDate) {
        // 查询房间可订情况
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkgId", String.valueOf(pkgId));
        params.put("checkin", checkinDate);
        params.put("checkout", checkoutDate);
        params.put("number", String.valueOf(roomCount));
        params.put("appSpecific", String.valueOf(appSpecific));
        params.put("memberId", YddStationApplicaotion.memberId);
        String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/room/avail");

        HttpClient httpClient = new HttpClient();
        httpClient.request(url, new AvailResponseListener(this, checkinDate, checkoutDate,
                callback));
    }

    /**
     * Queries using the current checkin and checkout fields.
     */
    final void queryAvail(RoomAvailCallback callback) {
        queryAvail(callback, checkin, checkout);
    }
}
