/*
 * Drives the hotel order form. It reads the chosen room and stay dates, asks the hotel/room/avail
 * endpoint for price and availability, and lets the guest change the dates, room count, guest
 * sexes and a promotion or coupon before submitting. Each such change calls getOrderPrice again,
 * which rewrites the shared availRoomEntity field and the bottom total. Submitting validates the
 * form and runs checkRoomAvail, and only an available reply leads to commitOrder, whose result
 * routes to payment or to the order result screen. The progress dialog opened by checkRoomAvail
 * stays up through commitOrder and is closed by whichever reply ends the flow, or by onStop and
 * onDestroy.
 */
package cn.dorteza.yddstation.ui.station;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.adapter.OrderServcesAdaper;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.DaybookingBean;
import cn.dorteza.yddstation.model.OrderDetail;
import cn.dorteza.yddstation.model.RoomDailyPrices;
import cn.dorteza.yddstation.model.bean.HotelOrderRefundBean;
import cn.dorteza.yddstation.model.bean.OrderPrivileageBean;
import cn.dorteza.yddstation.model.entity.AvailRoomEntity;
import cn.dorteza.yddstation.model.entity.HotelRoomEntity;
import cn.dorteza.yddstation.model.entity.MyDoDoTicketItemEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.model.entity.PromotionWayEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.CommitOrderActivity;
import cn.dorteza.yddstation.ui.pay.OrderResultActivity;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.ui.user.LoginActivity;
import cn.dorteza.yddstation.utils.ApiDataUtil;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.widget.SuperGridview;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Order form screen. The activity registers itself as the click listener for the form rows, the
 * toolbar button and the submit button, so one onClick dispatches on the clicked view id.
 */
public class FillInOrderActivity extends BaseActivity {
    /**
     * Room passed in the intent under cn.dorteza.yddstation.hotelroom. onCreate uses it for the
     * name, unit, initial room count and prices, and the order screens get it forwarded after the
     * order is created.
     */
    private HotelRoomEntity hotelRoomEntity;
    /**
     * Latest availability reply. Both getOrderPrice and _getAvailRoomEntity write it, and they
     * write it even when the reply is not a success. The promotion dialog, the room-count refresh
     * and the order-services screen read whichever reply arrived last.
     */
    private AvailRoomEntity availRoomEntity;

    // 控件
    private EditText txt_user_name1, txt_user_mobile;
    private TextView txt_check_in, txt_check_out, txt_room_count, order_hotel_name, order_room_name, txt_check_days, //
            txt_male_count, txt_famale_count, txt_checkin_latest, bottom_order_total;



    private ImageView clear_username_imageview01, clear_usermobile_imageview01, cancel_use_coupon, icon_order_services;
    private RelativeLayout layout_room_count, layout_checkdate, layout_user_mobile, layout_male, layout_famale, layout_orderService, layout_ordermsg, layout_user_coupon;

    private ProgressDialog mProgress = null;

    private TextView commit_order_btn;
    private TextView txt_order_title, coupon_desc, coupon_info, coupon_zeng_desc, coupon_zeng_info;

    private ProgressBar progressBar_orderService;
    private SuperGridview superGridview;


    private TextView txt_order_msg;
    private LinearLayout sexes;

    // 信息
    private String mobile, realname, memo;

    /**
     * number is the chosen room or bed count and starts at 1 to match the initial "1间"/"1床" label.
     * unit stays -1 until onCreate copies the room's unit, and 0 selects bed mode with the sex
     * rows. appSpecific stays -1 unless onCreate sets it to 1, and it is sent as a string with
     * every price request and with the order.
     */
    private int number = 1, unit = -1, appSpecific = -1, maleNumber, femaleNumber;

    /**
     * The arrival window defaults to 12:00–18:00 and is sent with the order. checkin and checkout
     * hold the current dates and change only after an available price reply. couponDetailId and
     * promotionId exclude each other: choosing a promotion clears the coupon, and choosing a
     * coupon clears the promotion.
     */
    private String earlistArrive = "12:00", latestArrive = "18:00", couponDetailId, checkin, checkout, //
            promotionId;

    private Toolbar toolbar;
    private Bundle bundle;

    /**
     * peopleCount is laid out so that an item's position equals its count, which lets the sex
     * dialogs turn item 3 into the value 3. latestArriveTimes is loaded from resources in
     * onCreate.
     */
    private String[] latestArriveTimes, peopleCount = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
    /**
     * Labels for the room-count dialog, built in onCreate and rebuilt by _refreshRoomCount.
     * Position i stands for i + 1 rooms or beds, with at most ten entries.
     */
    private String[] rooms;

    // 选中的营销方案
    private PromotionWayEntity selectPromotionWayEntity;

    /**
     * Room id taken from the intent's room and sent as roomId in every availability request and in
     * the order. It stays 0 when the activity starts without extras.
     */
    private long roomId;

    /**
     * Callback for the two availability requests. onSuccess runs only from the reply paths that
     * call it, and neither request in this class calls onFailure.
     */
    public interface GetOrderPriceOnResultListener {
        void onSuccess(AvailRoomEntity availRoomEntity);

        void onFailure(Throwable throwable, int errorNo, String strMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the intent values are applied, because the setup below writes
        // into the views it finds. The price request and the order-services request start whether
        // or not extras were present.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fillin_order);
        mContext = this;
        YddStationApplicaotion.activities.add(this);
        // Arrival-window labels used by chooseLatestArriveTimes, whose three positions map to
        // fixed windows.
        latestArriveTimes = getResources().getStringArray(R.array.latestArriveTimes);

        initView();

        hotelRoomEntity = (HotelRoomEntity) getIntent().getSerializableExtra("cn.dorteza.yddstation.hotelroom");
        bundle = getIntent().getExtras();

        // All form setup from the room depends on extras. Without them the dates, room labels,
        // prices and submit listener stay unset.
        if (bundle != null) {
            // The dates come from ApiDataUtil rather than from the bundle, so the form opens on
            // the app's current check-in and check-out.
            checkin = ApiDataUtil.getCheckinDate(mContext);
            checkout = ApiDataUtil.getCheckoutDate(mContext);
            txt_check_in.setText(TimeUtil.formatDay(checkin));
            txt_check_out.setText(TimeUtil.formatDay(checkout));

            // dateDiff gives the night count shown with "晚". A parse failure only logs, and the
            // nights label keeps its previous text.
            try {
                int diff = TimeUtil.dateDiff(checkin, checkout);
                txt_check_days.setText(diff + "晚");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            toolbar.setTitleText(bundle.getString("cn.dorteza.yddstation.hotelname"));
            order_room_name.setText(hotelRoomEntity.getName());
            unit = hotelRoomEntity.getUnit();
            // unit 0 means the room is sold by bed. The male/female rows then appear below the
            // mobile row, so the mobile row takes the middle background instead of the bottom one.
            // Other units hide the rows.
            if (unit == 0) {
                sexes.setVisibility(View.VISIBLE);
                layout_user_mobile.setBackgroundResource(R.drawable.pub_mid_bg_selector);
            } else {
                sexes.setVisibility(View.GONE);
                layout_user_mobile.setBackgroundResource(R.drawable.pub_bottom_bg_selector);

            }

            // The dialog offers at most ten choices. For example, avgRoomCount 14 gives "1间" to
            // "10间", 3 gives three entries, and 0 leaves the dialog empty.
            int roomCount = hotelRoomEntity.avgRoomCount();
            if (roomCount >= 10) {
                roomCount = 10;
            }
            rooms = new String[roomCount];
            if (unit == 0) {
                for (int i = 0; i < roomCount; i++) {
                    rooms[i] = (i + 1) + "床";
                }
                txt_room_count.setText("1床");
            } else {
                for (int i = 0; i < roomCount; i++) {
                    rooms[i] = (i + 1) + "间";
                }
                txt_room_count.setText("1间");
            }
            // The app-only title applies only when getAppSpecificMoney is positive and below the
            // total prepay, for example 250 against 300. appSpecific then becomes 1, and the
            // bottom total is left for the price reply to fill. Otherwise the bottom shows
            // surplusPay plus prepay, for example 50 + 300 gives "350".
            int prePay = hotelRoomEntity.totalPrepay();
            if (hotelRoomEntity.getAppSpecificMoney() < prePay && hotelRoomEntity.getAppSpecificMoney() > 0) {
                txt_order_title.setText("手机专享：");
                appSpecific = 1;
            } else {
                txt_order_title.setText("订单总价：");
                bottom_order_total.setText(String.valueOf(hotelRoomEntity.surplusPay() + prePay));
            }
            // Submit is wired only here, so a start without extras leaves the submit button with
            // no listener.
            commit_order_btn.setOnClickListener(this);

            roomId = hotelRoomEntity.getRoomId();
            // The refund-rules request sends checkin and checkout, so it has to follow the date
            // assignment above.
            getHotelOrderRefund();
        }
        // First price request with the current dates. On an available reply the toolbar's login
        // button shows only when no member id is set. A reply that is not a success, or that
        // reports roomful, shows the shortage dialog from getOrderPrice instead.
        this.getOrderPrice(new GetOrderPriceOnResultListener() {
            @Override
            public void onSuccess(AvailRoomEntity availRoomEntity) {
                if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
                    toolbar.isShowRight(true);
                } else {
                    toolbar.isShowRight(false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {

            }
        });
        // Second availability request, used for the service badges. It runs alongside the price
        // request, and both replies overwrite availRoomEntity.
        getHotelOrderServices();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rechecked on every start, so the login button disappears once a member id exists, for
        // example after returning from the login screen.
        if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
            toolbar.isShowRight(true);
        } else {
            toolbar.isShowRight(false);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here and in onDestroy stops the submit progress dialog from staying attached
        // to a window that is going away.
        if (mProgress != null)
            mProgress.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgress != null)
            mProgress.dismiss();
    }

    private void initView() {
        // Finds the form views and wires the click targets that onClick handles by id. The
        // toolbar's right button always gets the listener, but onClick only acts on it while no
        // member id is set.
        toolbar = Toolbar.create(mContext);
        toolbar.isShowLeft(true);

        if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
            toolbar.isShowRight(true);
        } else {
            toolbar.isShowRight(false);
        }

        toolbar.right_btn_layout.setOnClickListener(this);
        toolbar.setRight(R.drawable.user_center_icon);
        toolbar.back();
        toolbar.setTitleText("订单填写");

        sexes = (LinearLayout) this.findViewById(R.id.lin_males);

        layout_room_count = (RelativeLayout) this.findViewById(R.id.layout_room_count);
        layout_room_count.setOnClickListener(this);
        txt_user_name1 = (EditText) this.findViewById(R.id.txt_user_name1);
        layout_user_mobile = (RelativeLayout) this.findViewById(R.id.layout_user_mobile);
        layout_user_mobile.setOnClickListener(this);
        layout_male = (RelativeLayout) this.findViewById(R.id.layout_male);
        layout_male.setOnClickListener(this);
        layout_famale = (RelativeLayout) this.findViewById(R.id.layout_famale);
        layout_famale.setOnClickListener(this);
        txt_room_count = (TextView) this.findViewById(R.id.txt_room_count);
        txt_user_mobile = (EditText) this.findViewById(R.id.txt_user_mobile);
        // The mobile field is prefilled with the mobile saved at the last submit. Its clear icon
        // is made visible below when that saved value is not empty.
        txt_user_mobile.setText(YddSharePreference.getUserMobile(mContext));
        txt_check_in = (TextView) this.findViewById(R.id.txt_check_in);
        txt_check_out = (TextView) this.findViewById(R.id.txt_check_out);
        txt_check_days = (TextView) this.findViewById(R.id.txt_check_days);
        order_hotel_name = (TextView) this.findViewById(R.id.order_hotel_name);
        order_room_name = (TextView) this.findViewById(R.id.order_room_name);

        txt_male_count = (TextView) this.findViewById(R.id.txt_male_count);
        txt_famale_count = (TextView) this.findViewById(R.id.txt_famale_count);

        txt_order_title = (TextView) this.findViewById(R.id.txt_order_title);

        superGridview = (SuperGridview) this.findViewById(R.id.order_services);
        // Tapping any service badge opens the same services screen as the services row.
        superGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                _gotoHotelOrderServicesActivity();
            }
        });

        layout_user_coupon = (RelativeLayout) this.findViewById(R.id.layout_user_coupon);
        layout_user_coupon.setOnClickListener(this);

        layout_orderService = (RelativeLayout) this.findViewById(R.id.layout_orderService);
        layout_orderService.setOnClickListener(this);

        coupon_info = (TextView) this.findViewById(R.id.coupon_info);
        coupon_desc = (TextView) this.findViewById(R.id.coupon_desc);
        coupon_zeng_info = (TextView) this.findViewById(R.id.coupon_zeng_info);
        coupon_zeng_desc = (TextView) this.findViewById(R.id.coupon_zeng_desc);

        cancel_use_coupon = (ImageView) this.findViewById(R.id.cancel_use_coupon);
        clear_username_imageview01 = (ImageView) this.findViewById(R.id.clear_username_imageview01);

        clear_usermobile_imageview01 = (ImageView) this.findViewById(R.id.clear_usermobile_imageview01);
        if (!TextUtils.isEmpty(YddSharePreference.getUserMobile(mContext))) {
            clear_usermobile_imageview01.setVisibility(View.VISIBLE);
        }

        icon_order_services = (ImageView) this.findViewById(R.id.icon_order_services);

        cancel_use_coupon.setOnClickListener(this);
        clear_username_imageview01.setOnClickListener(this);
        clear_usermobile_imageview01.setOnClickListener(this);

        // The flags "1" and "2" tell the shared watcher which clear icon to toggle.
        editTextListenerAction(txt_user_name1, "1");
        editTextListenerAction(txt_user_mobile, "2");

        bottom_order_total = (TextView) this.findViewById(R.id.bottom_order_total);
        commit_order_btn = (TextView) this.findViewById(R.id.commit_order_btn);

        layout_checkdate = (RelativeLayout) this.findViewById(R.id.layout_checkdate);
        layout_checkdate.setOnClickListener(this);

        progressBar_orderService = (ProgressBar) this.findViewById(R.id.progressBar_orderService);
        layout_ordermsg = (RelativeLayout) this.findViewById(R.id.layout_ordermsg);
        txt_order_msg = (TextView) this.findViewById(R.id.txt_order_msg);


    }


    /**
     * Shows the matching clear icon while the field has text and hides it as INVISIBLE, keeping
     * its space, when the field is empty. Any flag other than "1" or "2" leaves both icons alone.
     */
    private void editTextListenerAction(EditText editText, final String strFlg) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    if ("1".equals(strFlg)) {
                        clear_username_imageview01.setVisibility(View.VISIBLE);
                    } else if ("2".equals(strFlg)) {
                        clear_usermobile_imageview01.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ("1".equals(strFlg)) {
                        clear_username_imageview01.setVisibility(View.INVISIBLE);
                    } else if ("2".equals(strFlg)) {
                        clear_usermobile_imageview01.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then picks the action from the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_btn_layout:
                // Opening login passes this screen's extras on and uses request code 104.
                // onActivityResult treats an OK result for 104 as a completed login.
                if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 104);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                break;
            case R.id.commit_order_btn:
                // The checks run in this order and stop at the first failure: name present, name
                // free of ASCII and full-width commas, mobile present, mobile format, then the sex
                // total in bed mode. A name made only of blanks is also cleared from the field.
                if (TextUtils.isEmpty(realname = txt_user_name1.getText().toString().trim())) {
                    CustomToast.showShortText(mContext, "请填写入住人");
                    txt_user_name1.setText("");
                    return;
                }
                if (realname.contains(",") || realname.contains("，")) {
                    CustomToast.showShortText(mContext, "入住人不得包含特殊字符");
                    return;
                }
                if (TextUtils.isEmpty(txt_user_mobile.getText())) {
                    CustomToast.showShortText(mContext, "请填写手机号");
                    return;
                }
                mobile = txt_user_mobile.getText().toString().trim();
                if (!StringUtils.isMobile(mobile)) {
                    CustomToast.showShortText(mContext, "手机号填写不正确");
                    return;
                }
                // The mobile is saved before the sex check, so it is kept for the next visit even
                // if that check fails.
                YddSharePreference.putUserMobile(mContext, mobile);
                // Bed-mode example: number 3 with 1 male and 2 female passes, while 1 and 1 fails.
                // For other units the counts are not checked and are sent as chosen. Passing calls
                // checkRoomAvail, which submits only if the room is still available.
                if (unit == 0 && (maleNumber + femaleNumber != number)) {
                    CustomToast.showShortText(mContext, "请核对入住的性别人数");
                    return;
                }
                // 判断是否被抢占
                checkRoomAvail();


                break;
            case R.id.layout_room_count:
                this.chooseRoomCount();
                break;
            case R.id.layout_checkdate:
                // The date picker opens only after the day-booking flag arrives, and a failed flag
                // request opens nothing. The picker answers with request code 101.
                ApiDataUtil.getDaybooking(new ApiDataUtil.GetDaybookingOnResultListener() {
                    @Override
                    public void onSuccess(DaybookingBean daybookingBean) {
                        Intent i = new Intent();
                        i.setClass(mContext, SelectDateActivity.class);
                        i.putExtra("check.in.time", checkin);
                        i.putExtra("check.out.time", checkout);
                        i.putExtra("cn.dorteza.isDayBooking", daybookingBean.isDayBooking());
                        startActivityForResult(i, 101);

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        t.printStackTrace();
                    }
                });

                break;
            case R.id.layout_user_coupon:
                // The choices are the reply's sale promotions followed by an added "不选择优惠" entry
                // with no promotion id. The list is therefore never empty, its last item always
                // cancels, and before any reply only that entry appears.
                final List<PromotionWayEntity> promotionWays = new ArrayList<PromotionWayEntity>();
                if (availRoomEntity != null && availRoomEntity.getSalePromotions() != null && availRoomEntity.getSalePromotions().size() > 0) {
                    promotionWays.addAll(availRoomEntity.getSalePromotions());
                }
                PromotionWayEntity cancelPromotionWayEntity = new PromotionWayEntity();
                cancelPromotionWayEntity.setPromotionName("不选择优惠");
                promotionWays.add(cancelPromotionWayEntity);
                // couponStr is filled in the same order as promotionWays, so the dialog's which
                // indexes promotionWays directly.
                String[] couponStr = new String[promotionWays.size()];
                int i = 0;
                for (PromotionWayEntity promotionWayEntity : promotionWays) {
                    couponStr[i] = promotionWayEntity.getPromotionName();
                    i++;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("选择优惠方式");
                builder.setItems(couponStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PromotionWayEntity entity = promotionWays.get(which);

                        // Any entry without a positive id, including the added cancel entry, takes
                        // the cancel path.
                        if (entity.getPromotionId() != null && entity.getPromotionId() > 0) {
                            if (entity.getPromotionType() == 1) {// 减现
                                coupon_info.setVisibility(View.VISIBLE);
                                coupon_desc.setVisibility(View.VISIBLE);
                                coupon_zeng_info.setVisibility(View.GONE);
                                coupon_zeng_desc.setVisibility(View.GONE);
                                coupon_info.setText(entity.getPromotionName());
                                coupon_desc.setText("-" + entity.getReducePrice() + "元");
                            } else if (entity.getPromotionType() == 2) {// 折扣
                                coupon_info.setVisibility(View.VISIBLE);
                                coupon_desc.setVisibility(View.VISIBLE);
                                coupon_zeng_info.setVisibility(View.GONE);
                                coupon_zeng_desc.setVisibility(View.GONE);
                                coupon_info.setText(entity.getPromotionName());
                                // The discount is shown in tenths, so a discountOf of 0.85
                                // displays "8.5折".
                                coupon_desc.setText(entity.getDiscountOf().floatValue() * 10.0F + "折");
                            } else {// 赠送
                                coupon_info.setVisibility(View.GONE);
                                coupon_desc.setVisibility(View.GONE);
                                coupon_zeng_info.setVisibility(View.VISIBLE);
                                coupon_zeng_desc.setVisibility(View.VISIBLE);
                                coupon_zeng_info.setText(entity.getPromotionName());
                                coupon_zeng_desc.setText(entity.getPromotionDescribe());
                            }
                            cancel_use_coupon.setVisibility(View.VISIBLE);
                            // Choosing a promotion stores its id and entity, clears
                            // couponDetailId, and reprices, since getOrderPrice sends promotionId.
                            promotionId = String.valueOf(entity.getPromotionId());
                            selectPromotionWayEntity = entity;

                            couponDetailId = null;
                            getOrderPrice(new GetOrderPriceOnResultListener() {
                                @Override
                                public void onSuccess(AvailRoomEntity availRoomEntity) {
                                }

                                @Override
                                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                                }
                            });
                        } else {
                            // Same reset as the cancel icon.
                            _cancelUseCoupon();

                        }


                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.cancel_use_coupon:
                this._cancelUseCoupon();
                break;
            case R.id.clear_username_imageview01:
                if (txt_user_name1 != null) {
                    txt_user_name1.setText("");
                }
                break;
            case R.id.clear_usermobile_imageview01:
                if (txt_user_mobile != null) {
                    txt_user_mobile.setText("");
                }
                break;
            case R.id.layout_male:
                this.chooseMaleCount();
                break;
            case R.id.layout_famale:
                this.chooseFamaleCount();
                break;
            case R.id.layout_orderService:
                _gotoHotelOrderServicesActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Resets both the promotion and the coupon, puts the prompt text back in the coupon row, and
     * reprices without a promotion.
     */
    private void _cancelUseCoupon() {
        couponDetailId = null;
        promotionId = null;
        selectPromotionWayEntity = null;
        cancel_use_coupon.setVisibility(View.GONE);
        coupon_desc.setText("");
        coupon_desc.setVisibility(View.GONE);
        coupon_zeng_info.setVisibility(View.GONE);
        coupon_zeng_desc.setVisibility(View.GONE);
        coupon_info.setVisibility(View.VISIBLE);
        coupon_info.setText(this.getResources().getString(R.string.please_change_coupon));
        getOrderPrice(new GetOrderPriceOnResultListener() {
            @Override
            public void onSuccess(AvailRoomEntity availRoomEntity) {
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
            }
        });
    }

    /**
     * Rebuilds the room-count labels from the current reply, using the smallest daily number
     * across the stay, capped at ten. For example, daily numbers 5, 2 and 7 give two labels, and
     * no daily prices give a count of 0 and an empty list. number itself is not changed.
     */
    private void _refreshRoomCount() {
        ArrayList<RoomDailyPrices> dailyPrices = availRoomEntity.getDailyPrices();
        int i = 0;
        int roomCount = 0;
        if (dailyPrices != null && dailyPrices.size() > 0) {
            for (i = 0; i < dailyPrices.size(); i++) {
                if (i == 0) {
                    roomCount = dailyPrices.get(i).getNumber();
                }
                int temp = dailyPrices.get(i).getNumber();
                if (temp <= roomCount) {
                    roomCount = temp;
                    continue;
                }
            }
        }
        if (roomCount >= 10) {
            roomCount = 10;
        }
        rooms = new String[roomCount];
        if (unit == 0) {
            for (i = 0; i < roomCount; i++) {
                rooms[i] = (i + 1) + "床";
            }
        } else {
            for (i = 0; i < roomCount; i++) {
                rooms[i] = (i + 1) + "间";
            }
        }
    }

    /**
     * Shows the promotion row only when the current reply lists sale promotions.
     */
    private void _refreshSalePromotion() {
        if (availRoomEntity.getSalePromotions() != null && availRoomEntity.getSalePromotions().size() > 0) {
            layout_user_coupon.setVisibility(View.VISIBLE);
        } else {
            layout_user_coupon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled: 101 comes from the date picker, 104 from login and
        // 112 from coupon selection.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        final String selectDateCheckin = data.getExtras().getString("check.in.new.date");
                        final String selectDateCheckout = data.getExtras().getString("check.out.new.date");
                        // Picking the same dates again does nothing, which skips a repeat price
                        // request.
                        if (selectDateCheckin.equals(checkin) && selectDateCheckout.equals(checkout)) {
                            return;
                        }

                        // The new dates are passed in explicitly. getOrderPrice writes them into
                        // checkin and checkout only on an available reply, so the labels and saved
                        // defaults below read the new values. An unavailable reply keeps the old
                        // dates and shows the shortage dialog.
                        this.getOrderPrice(new GetOrderPriceOnResultListener() {
                            @Override
                            public void onSuccess(AvailRoomEntity availRoomEntity) {
                                if (availRoomEntity != null && availRoomEntity.getResult().isSuccess()) {
                                    if (availRoomEntity.roomful() == null) {
                                        txt_check_in.setText(TimeUtil.formatDay(checkin));
                                        txt_check_out.setText(TimeUtil.formatDay(checkout));
                                        YddSharePreference.putDefaultCheckIn(mContext, checkin);
                                        YddSharePreference.putDefaultCheckOut(mContext, checkout);
                                        try {
                                            int diff = TimeUtil.dateDiff(checkin, checkout);
                                            txt_check_days.setText(diff + "晚");
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // After a date change, any promotion is cleared first,
                                        // which starts one more reprice with the new dates. The
                                        // room counts and promotion row are then rebuilt from the
                                        // reply already held, and the later reply from
                                        // _cancelUseCoupon overwrites availRoomEntity again.
                                        _cancelUseCoupon();
                                        _refreshRoomCount();

                                        _refreshSalePromotion();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable, int errorNo, String strMsg) {

                            }
                        }, selectDateCheckin, selectDateCheckout);


                    }
                    break;
                case 104:
                    // An OK result from login hides the login button.
                    toolbar.isShowRight(false);
                    break;

                case 112:
                    // Expects a MyDoDoTicketItemEntity under "cn.dorteza.yddstation.coupon".
                    // Choosing a coupon clears any promotion, and the price is not fetched again
                    // here.
                    MyDoDoTicketItemEntity ticketItemEntity = (MyDoDoTicketItemEntity) data.getSerializableExtra("cn.dorteza.yddstation.coupon");

                    // The coupon's id replaces any promotion, the cancel icon comes back, and the
                    // row shows the coupon type in the highlighted color.
                    this.couponDetailId = ticketItemEntity.getCouponDetailId();
                    promotionId = null;
                    selectPromotionWayEntity = null;
                    cancel_use_coupon.setVisibility(View.VISIBLE);
                    coupon_desc.setText("");
                    coupon_desc.setVisibility(View.GONE);
                    coupon_zeng_info.setVisibility(View.GONE);
                    coupon_zeng_desc.setVisibility(View.GONE);
                    coupon_info.setText(ticketItemEntity.getCouponType());
                    coupon_info.setTextColor(mContext.getResources().getColor(R.color.txt_tab_pressed));

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Position p sets number to p + 1 for positions 0 to 9, and every choice reprices so the
     * bottom total follows the count. number is checked against the sex counts only at submit.
     */
    private void chooseRoomCount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择房间数量");
        builder.setItems(rooms, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        txt_room_count.setText(rooms[0]);
                        number = 1;
                        break;
                    case 1:
                        txt_room_count.setText(rooms[1]);
                        number = 2;
                        break;
                    case 2:
                        txt_room_count.setText(rooms[2]);
                        number = 3;
                        break;
                    case 3:
                        txt_room_count.setText(rooms[3]);
                        number = 4;
                        break;
                    case 4:
                        txt_room_count.setText(rooms[4]);
                        number = 5;
                        break;
                    case 5:
                        txt_room_count.setText(rooms[5]);
                        number = 6;
                        break;
                    case 6:
                        txt_room_count.setText(rooms[6]);
                        number = 7;
                        break;
                    case 7:
                        txt_room_count.setText(rooms[7]);
                        number = 8;
                        break;
                    case 8:
                        txt_room_count.setText(rooms[8]);
                        number = 9;
                        break;
                    case 9:
                        txt_room_count.setText(rooms[9]);
                        number = 10;
                        break;
                    default:
                        break;
                }
                getOrderPrice(new GetOrderPriceOnResultListener() {
                    @Override
                    public void onSuccess(AvailRoomEntity availRoomEntity) {

                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String strMsg) {

                    }
                });
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets maleNumber to the chosen position, 0 to 10. No reprice happens; the sex total is
     * checked only at submit.
     */
    private void chooseMaleCount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择男");
        builder.setItems(peopleCount, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        txt_male_count.setText(peopleCount[0]);
                        maleNumber = 0;
                        break;
                    case 1:
                        txt_male_count.setText(peopleCount[1]);
                        maleNumber = 1;
                        break;
                    case 2:
                        txt_male_count.setText(peopleCount[2]);
                        maleNumber = 2;
                        break;
                    case 3:
                        txt_male_count.setText(peopleCount[3]);
                        maleNumber = 3;
                        break;
                    case 4:
                        txt_male_count.setText(peopleCount[4]);
                        maleNumber = 4;
                        break;
                    case 5:
                        txt_male_count.setText(peopleCount[5]);
                        maleNumber = 5;
                        break;
                    case 6:
                        txt_male_count.setText(peopleCount[6]);
                        maleNumber = 6;
                        break;
                    case 7:
                        txt_male_count.setText(peopleCount[7]);
                        maleNumber = 7;
                        break;
                    case 8:
                        txt_male_count.setText(peopleCount[8]);
                        maleNumber = 8;
                        break;
                    case 9:
                        txt_male_count.setText(peopleCount[9]);
                        maleNumber = 9;
                        break;
                    case 10:
                        txt_male_count.setText(peopleCount[10]);
                        maleNumber = 10;
                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets femaleNumber to the chosen position, 0 to 10. As with the male count, nothing is
     * repriced and the total is checked at submit.
     */
    private void chooseFamaleCount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择女");
        builder.setItems(peopleCount, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        txt_famale_count.setText(peopleCount[0]);
                        femaleNumber = 0;
                        break;
                    case 1:
                        txt_famale_count.setText(peopleCount[1]);
                        femaleNumber = 1;
                        break;
                    case 2:
                        txt_famale_count.setText(peopleCount[2]);
                        femaleNumber = 2;
                        break;
                    case 3:
                        txt_famale_count.setText(peopleCount[3]);
                        femaleNumber = 3;
                        break;
                    case 4:
                        txt_famale_count.setText(peopleCount[4]);
                        femaleNumber = 4;
                        break;
                    case 5:
                        txt_famale_count.setText(peopleCount[5]);
                        femaleNumber = 5;
                        break;
                    case 6:
                        txt_famale_count.setText(peopleCount[6]);
                        femaleNumber = 6;
                        break;
                    case 7:
                        txt_famale_count.setText(peopleCount[7]);
                        femaleNumber = 7;
                        break;
                    case 8:
                        txt_famale_count.setText(peopleCount[8]);
                        femaleNumber = 8;
                        break;
                    case 9:
                        txt_famale_count.setText(peopleCount[9]);
                        femaleNumber = 9;
                        break;
                    case 10:
                        txt_famale_count.setText(peopleCount[10]);
                        femaleNumber = 10;
                    default:
                        break;

                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Positions 0, 1 and 2 set the arrival window to 08:00–12:00, 12:00–18:00 and 18:00–23:00, and
     * any other position keeps the current window.
     */
    private void chooseLatestArriveTimes() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择最后抵达时间");
        builder.setItems(latestArriveTimes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        txt_checkin_latest.setText(latestArriveTimes[0]);
                        earlistArrive = "08:00";
                        latestArrive = "12:00";
                        break;
                    case 1:
                        txt_checkin_latest.setText(latestArriveTimes[1]);
                        earlistArrive = "12:00";
                        latestArrive = "18:00";
                        break;
                    case 2:
                        txt_checkin_latest.setText(latestArriveTimes[2]);
                        earlistArrive = "18:00";
                        latestArrive = "23:00";
                        break;
                    default:
                        break;

                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Final availability check before the order, using the current dates and count. It opens the
     * progress dialog that commitOrder closes later.
     */
    private void checkRoomAvail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", String.valueOf(roomId));
        params.put("checkin", checkin);
        params.put("checkout", checkout);
        params.put("number", String.valueOf(number));

        String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/room/avail");

        FinalHttp fh = new FinalHttp();
        fh.get(url, new AjaxCallBack<String>() {

            @Override
            protected void onStart() {
                mProgress = BaseHelper.showProgress(mContext, null, "正在提交订单", false, true);
            }

            @Override
            protected void onSuccess(String t) {
                Gson gson = new Gson();
                AvailRoomEntity availRoomEntity = gson.fromJson(t, AvailRoomEntity.class);
                // Available means a success result with roomful null; only that case goes on to
                // commitOrder with the dialog still open.
                if (availRoomEntity != null && availRoomEntity.getResult().isSuccess()
                        && availRoomEntity.roomful() == null) {
                    commitOrder();
                } else if (availRoomEntity != null && "13".equals(availRoomEntity.getResult().getErrorCode())) {
                    // For error code "13" the server's own message is shown. Any other reply that
                    // is not available shows the generic busy text, and both paths close the
                    // dialog.
                    CustomToast.showShortText(mContext, availRoomEntity.getResult().getErrorMsg());
                    if (mProgress != null)
                        mProgress.dismiss();
                }else{
                    CustomToast.showShortText(mContext, R.string.system_network_busy);
                    if (mProgress != null)
                        mProgress.dismiss();
                }
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure closes the dialog, and the form stays as it was for another
                // attempt.
                CustomToast.showShortText(mContext, "提交失败");
                if (mProgress != null)
                    mProgress.dismiss();
            }
        });
    }

    /**
     * Sends the order built from the form state. Each call adds a new random UUID token, and
     * couponDetailId, promotionId and memberId go into the map even when they are null.
     */
    private void commitOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", String.valueOf(roomId));
        params.put("realname", realname);
        params.put("mobile", mobile);
        params.put("checkin", checkin);
        params.put("checkout", checkout);
        params.put("number", String.valueOf(number));
        params.put("maleNumber", String.valueOf(maleNumber));
        params.put("femaleNumber", String.valueOf(femaleNumber));
        params.put("earlistArrive", earlistArrive);
        params.put("latestArrive", latestArrive);
        params.put("memberId", YddStationApplicaotion.memberId);
        params.put("memo", memo);
        params.put("token", UUID.randomUUID().toString());
        params.put("couponDetailId", couponDetailId);
        params.put("promotionId", promotionId);
        params.put("appSpecific", String.valueOf(appSpecific));
        try {
            // marketFrom is read from the app's manifest meta-data key UMENG_CHANNEL. If the
            // package lookup throws NameNotFoundException, only the stack trace prints and the
            // order is sent without it.
            params.put("marketFrom", getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The order URL is built by the same signing helper as the availability requests, and the
        // request goes out as a GET.
        String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/createOrder");

        System.out.println(url);
        FinalHttp fh = new FinalHttp();
        fh.get(url, new AjaxCallBack<String>() {

            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(String t) {
                System.out.println(t);
                Gson gson = new Gson();
                OrderDetail orderResult = gson.fromJson(t, OrderDetail.class);

                if (orderResult != null) {
                    // On success the progress dialog closes before routing. A result that is not a
                    // success shows the server's message, and a reply that parses to null shows
                    // the retry text.
                    if (orderResult.getResult().isSuccess()) {
                        if (mProgress != null)
                            mProgress.dismiss();
                        final Intent intent = new Intent();
                        // bundle is null when the activity started without extras, so a fresh one
                        // is created to carry the order details.
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        final OrderEntity orderEntity = orderResult.getOrder();
                        // A new order and a repeated unpaid order build the same intent. The
                        // repeated case only asks first in a dialog.
                        if (!orderEntity.isRepeatOrder()) {

                            // If either the in-memory or the stored member id is empty, the
                            // order's member id fills both. Push is then resumed if stopped, and
                            // the push alias is set to that id. The repeat branch checks only the
                            // in-memory id and skips the push setup.
                            if (TextUtils.isEmpty(YddStationApplicaotion.memberId) || TextUtils.isEmpty(YddSharePreference.getMemberId(mContext))) {
                                YddSharePreference.putMemberId(mContext, orderEntity.getMemberid());
                                YddStationApplicaotion.memberId = orderEntity.getMemberid();
                                if (JPushInterface.isPushStopped(mContext)) {
                                    JPushInterface.resumePush(mContext);
                                }
                                JPushInterface.setAlias(mContext, orderEntity.getMemberid(), new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int arg0, String arg1, Set<String> arg2) {

                                    }
                                });
                            }
                            YddStationApplicaotion.myOrderListFlg = true;
                            bundle.putString("cn.dorteza.yddstation.realname", realname);
                            bundle.putString("cn.dorteza.yddstation.mobile", mobile);
                            // The arrival window is joined for display, for example "12:00 到
                            // 18:00".
                            bundle.putString("cn.dorteza.yddstation.latestarrive", earlistArrive + " 到 " + latestArrive);
                            bundle.putInt("cn.dorteza.yddstation.number", number);
                            bundle.putString("cn.dorteza.yddstation.mobile", mobile);
                            orderEntity.setMobile(mobile);
                            orderEntity.setLastCheckinBegin(earlistArrive);
                            orderEntity.setLastCheckinEnd(latestArrive);
                            intent.putExtra("cn.dorteza.yddstation.hotelroom", hotelRoomEntity);
                            intent.putExtra("cn.dorteza.yddstation.order", orderEntity);
                            intent.putExtra("cn.dorteza.yddstation.payform", 0);
                            bundle.putString("cn.dorteza.yddstation.roomname", hotelRoomEntity.getName());
                            intent.putExtras(bundle);

                            // Any prepay above zero goes through the privilege check toward
                            // payment, and zero prepay goes straight to the result screen.
                            if (orderEntity.getPrepay() > 0) {
                                _gotoCommitOrderOrSelectPayBank(orderEntity.getOrderId(), intent);
                            } else {
                                intent.setClass(mContext, OrderResultActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            // For a repeated order nothing is routed unless the guest confirms,
                            // and cancel only closes the dialog. The progress dialog was already
                            // closed above.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("你已经预定过该房间，但未支付，现在要去支付吗？");
                            builder.setTitle(R.string.dialog_operate_title);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the in-memory id is checked here, and it is filled from
                                    // the order when empty.
                                    if (TextUtils.isEmpty(YddStationApplicaotion.memberId)) {
                                        YddSharePreference.putMemberId(mContext, orderEntity.getMemberid());
                                        YddStationApplicaotion.memberId = orderEntity.getMemberid();
                                    }
                                    YddStationApplicaotion.myOrderListFlg = true;
                                    bundle.putString("cn.dorteza.yddstation.realname", realname);
                                    bundle.putString("cn.dorteza.yddstation.mobile", mobile);
                                    bundle.putString("cn.dorteza.yddstation.latestarrive", earlistArrive + " 到 " + latestArrive);
                                    bundle.putInt("cn.dorteza.yddstation.number", number);
                                    bundle.putString("cn.dorteza.yddstation.mobile", mobile);
                                    orderEntity.setMobile(mobile);
                                    orderEntity.setLastCheckinBegin(earlistArrive);
                                    orderEntity.setLastCheckinEnd(latestArrive);
                                    intent.putExtra("cn.dorteza.yddstation.hotelroom", hotelRoomEntity);
                                    intent.putExtra("cn.dorteza.yddstation.order", orderEntity);
                                    intent.putExtra("cn.dorteza.yddstation.payform", 0);
                                    bundle.putString("cn.dorteza.yddstation.roomname", hotelRoomEntity.getName());
                                    intent.putExtras(bundle);

                                    if (orderEntity.getPrepay() > 0) {
                                        _gotoCommitOrderOrSelectPayBank(orderEntity.getOrderId(), intent);
                                    } else {
                                        intent.setClass(mContext, OrderResultActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            });
                            builder.setNegativeButton(R.string.dialog_operate_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();

                        }
                    } else {
                        // Both failure paths close the dialog before the toast, so the form can be
                        // submitted again.
                        if (mProgress != null)
                            mProgress.dismiss();
                        CustomToast.showShortText(mContext, orderResult.getResult().getErrorMsg());
                    }
                } else {
                    if (mProgress != null)
                        mProgress.dismiss();
                    CustomToast.showShortText(mContext, "提交订单失败,请重试");
                }
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                CustomToast.showShortText(mContext, "提交订单失败,请重试");
                if (mProgress != null)
                    mProgress.dismiss();
            }
        });
    }

    /**
     * An empty order id does nothing. CommitOrderActivity is chosen only when the privilege reply
     * has both coupon and event privileges. Any other reply, and a failed request, go to bank
     * selection.
     */
    private void _gotoCommitOrderOrSelectPayBank(String orderid, final Intent intent) {
        if (!TextUtils.isEmpty(orderid)) {
            // 判断是否可以免费送 优惠券
            ApiDataUtil.getOrderPrivileages(new ApiDataUtil.GetOrderPrivileagesOnResultListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(OrderPrivileageBean callbackorderPrivileageBean) {
                    if (callbackorderPrivileageBean != null && callbackorderPrivileageBean.getCouponPrivileage() != null && callbackorderPrivileageBean.getEventPrivileages() != null) {
                        intent.setClass(mContext, CommitOrderActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(mContext, SelectPayBankActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    t.printStackTrace();
                    intent.setClass(mContext, SelectPayBankActivity.class);
                    startActivity(intent);
                }
            }, orderid, YddSharePreference.getVersionName(mContext));

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key, when not repeating, finishes the screen and runs whenFinish. The method
        // returns false for every key, so no key is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            this.whenFinish();
        }
        return false;
    }

    /**
     * 获取退单规则
     */
    private void getHotelOrderRefund() {
        // Asks hotel/getHotelOrderRefund for the stay's refund rules. A non-empty message fills
        // the message row, while an empty message or a result that is not a success hides the row.
        // A network failure only logs and leaves the row as laid out.
        FinalHttp finalHttp = new FinalHttp();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("hotelId", hotelRoomEntity.getHotelId());
        map.put("startDate", checkin);
        map.put("endDate", checkout);
        String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/getHotelOrderRefund");

        finalHttp.get(url, new AjaxCallBack<String>() {
            @Override
            protected void onStart() {

            }

            @Override
            protected void onSuccess(String t) {
                System.out.println(t);
                Gson gson = new Gson();
                HotelOrderRefundBean orderRefundBean = gson.fromJson(t, HotelOrderRefundBean.class);
                if (orderRefundBean != null && orderRefundBean.getResult().isSuccess()) {
                    String msg = orderRefundBean.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        txt_order_msg.setText(msg);
                    }else{
                        layout_ordermsg.setVisibility(View.GONE);
                    }
                }else{
                    layout_ordermsg.setVisibility(View.GONE);
                }

            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
            }
        });
    }

    private void getHotelOrderServices() {
        // Builds the service badges from a fresh availability reply. Each true flag or positive
        // value adds a label, and sale promotions also reveal the promotion row.
        this._getAvailRoomEntity(new GetOrderPriceOnResultListener() {
            @Override
            public void onSuccess(AvailRoomEntity availRoomEntity) {
                if (availRoomEntity != null) {
                    List<String> orderServices = new ArrayList<String>();
                    if (availRoomEntity.getSecurepay() != null && availRoomEntity.getSecurepay()) {
                        orderServices.add("入住保障");
                    }
                    if (availRoomEntity.getAutoConfirm() != null && availRoomEntity.getAutoConfirm()) {
                        orderServices.add("零秒确认");
                    }
                    // For example, securepay true, refundDays 3 and nothing else set gives "入住保障",
                    // "提前3天可退" and then the fixed last label.
                    if (availRoomEntity.getRefundDays() > 0) {
                        orderServices.add("提前" + availRoomEntity.getRefundDays() + "天可退");
                    }
                    if (availRoomEntity.getOrigCashback() > 0) {
                        orderServices.add("点评返现");
                    }
                    if (availRoomEntity.getAppSpecPrice() != null && availRoomEntity.getAppSpecPrice()) {
                        orderServices.add("手机专享优惠");
                    }
                    List<PromotionWayEntity> promotionWays = availRoomEntity.getSalePromotions();
                    if (promotionWays != null && promotionWays.size() > 0) {
                        orderServices.add("商家促销");
                        layout_user_coupon.setVisibility(View.VISIBLE);
                    }
                    // This label is always added, so the list reaching the adapter has at least
                    // one entry and the services row is shown.
                    orderServices.add("全网最低价");


                    if (orderServices != null && orderServices.size() > 0) {
                        OrderServcesAdaper orderServcesAdaper = new OrderServcesAdaper(mContext, orderServices);
                        superGridview.setAdapter(orderServcesAdaper);
                        layout_orderService.setVisibility(View.VISIBLE);
                    } else {
                        layout_orderService.setVisibility(View.GONE);
                        superGridview.setVisibility(View.GONE);
                    }


                }

            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 特殊获取房间实体，在选择订单服务时
     *
     * @param result
     */
    private void _getAvailRoomEntity(final GetOrderPriceOnResultListener result) {
        // Sends the same query as getOrderPrice with the current dates. It hides the services row
        // while loading and hides the spinner on the reply. Any parsed reply, successful or not,
        // goes to the callback without an availability check. On failure only the stack trace
        // prints and the callback is not called.
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", String.valueOf(roomId));
        params.put("checkin", checkin);
        params.put("checkout", checkout);
        params.put("number", String.valueOf(number));
        params.put("promotionId", promotionId);
        params.put("appSpecific", String.valueOf(appSpecific));

        String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/room/avail");
        System.out.println(url);

        FinalHttp fh = new FinalHttp();

        fh.get(url, new AjaxCallBack<String>() {

            @Override
            protected void onStart() {
                layout_orderService.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(String t) {
                progressBar_orderService.setVisibility(View.GONE);
                Gson gson = new Gson();
                // Overwrites the shared reply that the promotion dialog and the services screen
                // read.
                availRoomEntity = gson.fromJson(t, AvailRoomEntity.class);
                result.onSuccess(availRoomEntity);
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Prices the given dates with the current count, promotion and appSpecific flag. Only an
     * available success reply commits the dates to checkin and checkout, shows getTotalPrepay as
     * the bottom total and calls back. Any other parsed reply offers to leave the screen or choose
     * again, and a network failure only logs.
     */
    private void getOrderPrice(final GetOrderPriceOnResultListener result, final String selectDateCheckin,
                               final String selectDateCheckout) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", String.valueOf(roomId));
        params.put("checkin", selectDateCheckin);
        params.put("checkout", selectDateCheckout);
        params.put("number", String.valueOf(number));
        params.put("promotionId", promotionId);
        params.put("appSpecific", String.valueOf(appSpecific));

        String url = ApiSignatureUtil.getHotelAPIUrl(params, "hotel/room/avail");

        System.out.println(url);

        FinalHttp fh = new FinalHttp();

        fh.get(url, new AjaxCallBack<String>() {

            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(String t) {
                Gson gson = new Gson();
                // Assigned before the check, so later readers see this reply even when it reports
                // no rooms.
                availRoomEntity = gson.fromJson(t, AvailRoomEntity.class);
                if (availRoomEntity != null && availRoomEntity.getResult().isSuccess()
                        && availRoomEntity.roomful() == null) {
                    // The dates are committed only here, so callers that read checkin and checkout
                    // inside onSuccess get the newly priced dates.
                    checkin = selectDateCheckin;
                    checkout = selectDateCheckout;
                    bottom_order_total.setText(String.valueOf(availRoomEntity.getTotalPrepay()));

                    result.onSuccess(availRoomEntity);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("您所选的日期房量不足");
                    // The positive button closes this screen. The negative button only dismisses,
                    // leaving the previous dates and total in place.
                    builder.setPositiveButton(R.string.dialog_view_otherroom, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_rechoice_checkdate, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
            }
        });

    }

    /**
     * 填写订单过程中，改变入住日期或房量时获得新的价格
     *
     * @param result
     */
    private void getOrderPrice(final GetOrderPriceOnResultListener result) {
        // Repricing after a count or promotion change keeps the current dates.
        this.getOrderPrice(result, checkin, checkout);
    }

    private void _gotoHotelOrderServicesActivity() {
        // Opens the services screen with the last reply, which is null before any reply arrives.
        // The chosen promotion is added only when one is selected, and the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(mContext, HotelOrderServicesActivity.class);
        intent.putExtra("cn.dorteza.yddstation.availRoomEntity", availRoomEntity);
        if (selectPromotionWayEntity != null) {
            intent.putExtra("cn.dorteza.yddstation.selectPromotion", selectPromotionWayEntity);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

}
