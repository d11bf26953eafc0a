/*
 * Shows one hotel order's details, loaded from the server or, when offline, from the local order
 * and hotel databases, and lets the user pay for, review, cancel or refund it. onCreate finds the
 * order id, either from a passed OrderEntity or from a plain id extra. init binds the views and
 * the toolbar, and onStart calls getOrderDetails each time the screen becomes visible.
 * showDataForLayout stores the loaded order and hotel in the orderEntity and hotel fields, fills
 * the views and calls isGoComment, which decides which bottom buttons appear; onClick reads those
 * fields afterwards. A refund runs through RefundReasonActivity, onActivityResult and
 * userOrderRefund, while a cancel runs through cancelOrder and closes the screen with RESULT_OK.
 */
package cn.dorteza.yddstation.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.db.HotelDB;
import cn.dorteza.yddstation.db.MyOrderDB;
import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.model.OrderDetail;
import cn.dorteza.yddstation.model.entity.HotelEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.maplocation.BaiduMapHotelActivity;
import cn.dorteza.yddstation.ui.pay.CommitOrderActivity;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.ui.setting.AssistCenter;
import cn.dorteza.yddstation.ui.station.HotelInfoActivity;
import cn.dorteza.yddstation.ui.user.AddReviewActivity;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for a single order. Every view it fills is bound once in init, and every value it shows
 * comes from showDataForLayout.
 */
public class MyOrderDetails extends BaseActivity {

    private RelativeLayout service_phone_layout;
    private LinearLayout stage_mobile_phone_layout;
    private LinearLayout order_details_layout;
    private TextView order_details_textview0101, order_details_textview02,
            order_details_textview0201, order_details_textview03,
            txt_order_status, txt_order_total, btn_cancel_order,
            bottom_order_total, pay_btn;
    private RelativeLayout init_order_details_layout;
    private LinearLayout hotel_detail, hotel_location;

    private RelativeLayout layout_ordermsg;
    private TextView txt_order_msg, txt_order_title, comment_degree_o,
            comment_date_o, comment_content_o;
    private LinearLayout dodo_price_layout, pay_order_total_layout;
    private LinearLayout pay_order_layout;
    private TextView txt_price_type, txt_dodo_price;
    private RelativeLayout coupon_info_layout;
    private TextView coupon_info_text;
    // 点评部分
    private RelativeLayout comment_title_layout, comment_content_layout,
            coupon_title_layout;

    /**
     * Starts as the OrderEntity passed in the intent, which may be null. showDataForLayout
     * replaces it with each order it displays.
     */
    private OrderEntity orderEntity;
    /**
     * Set only by showDataForLayout. Until details have been shown it is null, and the click
     * handlers read it.
     */
    private HotelEntity hotel;
    /**
     * Id used to fetch details, read offline data and request a refund. It comes from the passed
     * entity, or else from the orderId extra.
     */
    private String orderId;

    /**
     * Hotel phone for the dial button. It is set only when the server call succeeds, so offline
     * the dial button does nothing.
     */
    private String strStageTelephone;
    /**
     * Caller-supplied origin flag. The value 2 makes isGoComment hide the cancel/refund button.
     */
    private int fromFlg;

    /**
     * isGoCommentH makes pay_btn open the review screen instead of payment; it is set only in the
     * reviewable case of isGoComment. isRefund records a successful refund, so that closing the
     * screen reports RESULT_OK and the reload hides the refund button.
     */
    private boolean isGoCommentH = false, isRefund = false;

    /**
     * Progress dialog shown while a refund request is running and dismissed when it finishes.
     */
    private ProgressDialog mProgress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_details);
        mContext = this;
        // A full order entity takes priority. The bare id extra is only read when no entity was
        // passed.
        orderEntity = (OrderEntity) getIntent().getSerializableExtra(
                "cn.dorteza.yddstation.myorder");
        fromFlg = getIntent().getIntExtra("cn.dorteza.yddstation.fromFlg", 0);
        if (orderEntity != null) {
            orderId = orderEntity.getOrderId();
        } else {
            orderId = getIntent().getStringExtra("cn.dorteza.yddstation.orderId");
        }
        // Without an order id there is nothing to query, so the user is told the order is invalid
        // and the screen closes.
        if (TextUtils.isEmpty(orderId)) {
            CustomToast.showShortText(mContext, "无效订单");
            finish();
        }
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate reloads the order each time the user comes back
        // from payment, review or refund screens, so the status and buttons reflect the latest
        // server state.
        getOrderDetails();
    }

    /**
     * Binds every view, registers this activity as click listener for the action views and wires
     * the toolbar's back and help buttons.
     */
    private void init() {
        Toolbar toolbar = Toolbar.create(mContext);
        toolbar.isShowLeft(true);
        toolbar.isShowRight(true);
        toolbar.setRight(R.drawable.assist_icon);
        toolbar.setTitleText("订单详情");

        service_phone_layout = (RelativeLayout) findViewById(R.id.service_phone_layout);
        stage_mobile_phone_layout = (LinearLayout) findViewById(R.id.stage_mobile_phone_layout);
        order_details_layout = (LinearLayout) findViewById(R.id.order_details_layout);
        // Kept invisible until showDataForLayout fills it, so the user never sees empty labels
        // while loading.
        order_details_layout.setVisibility(View.INVISIBLE);
        order_details_textview0101 = (TextView) findViewById(R.id.order_details_textview0101);
        order_details_textview02 = (TextView) findViewById(R.id.order_details_textview02);
        order_details_textview0201 = (TextView) findViewById(R.id.order_details_textview0201);
        order_details_textview03 = (TextView) findViewById(R.id.order_details_textview03);
        pay_order_layout = (LinearLayout) findViewById(R.id.pay_order_layout);
        txt_order_status = (TextView) findViewById(R.id.txt_order_status);
        txt_order_total = (TextView) findViewById(R.id.txt_order_total);
        btn_cancel_order = (TextView) findViewById(R.id.btn_cancel_order);
        bottom_order_total = (TextView) findViewById(R.id.bottom_order_total);
        pay_btn = (TextView) findViewById(R.id.pay_btn);
        btn_cancel_order.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
        init_order_details_layout = (RelativeLayout) findViewById(R.id.init_order_details_layout);
        hotel_detail = (LinearLayout) findViewById(R.id.hotel_detail);
        hotel_detail.setOnClickListener(this);
        hotel_location = (LinearLayout) findViewById(R.id.hotel_location);
        hotel_location.setOnClickListener(this);
        coupon_info_layout = (RelativeLayout) findViewById(R.id.coupon_info_layout);
        coupon_title_layout = (RelativeLayout) findViewById(R.id.coupon_title_layout);
        coupon_info_text = (TextView) findViewById(R.id.coupon_info_text);
        comment_title_layout = (RelativeLayout) findViewById(R.id.comment_title_layout);
        comment_content_layout = (RelativeLayout) findViewById(R.id.comment_content_layout);
        comment_degree_o = (TextView) findViewById(R.id.comment_degree_o);
        comment_date_o = (TextView) findViewById(R.id.comment_date_o);
        comment_content_o = (TextView) findViewById(R.id.comment_content_o);
        stage_mobile_phone_layout.setOnClickListener(this);

        layout_ordermsg = (RelativeLayout) findViewById(R.id.layout_ordermsg);
        txt_order_msg = (TextView) findViewById(R.id.txt_order_msg);
        txt_order_title = (TextView) findViewById(R.id.txt_order_title);
        txt_price_type = (TextView) findViewById(R.id.txt_price_type);
        txt_dodo_price = (TextView) findViewById(R.id.txt_dodo_price);
        dodo_price_layout = (LinearLayout) findViewById(R.id.dodo_price_layout);
        pay_order_total_layout = (LinearLayout) findViewById(R.id.pay_order_total_layout);

        // Toolbar back mirrors the hardware back key in onKeyDown: after a refund the caller gets
        // RESULT_OK so it can refresh its list.
        toolbar.left_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRefund) {
                    setResult(RESULT_OK);
                }
                finish();
                whenFinish();
            }
        });
        toolbar.right_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderDetails.this,
                        AssistCenter.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    /**
     * Dispatches clicks by view id. Map, hotel detail and payment pass the hotel field along, and
     * so do their follow-up screens, so these depend on details having been shown.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.hotel_location:// 跳转到地图定位
                Intent mapactivity = new Intent(
                        MyOrderDetails.this.mContext,
                        BaiduMapHotelActivity.class);
                mapactivity.putExtra("cn.dorteza.yddstation.hoteldetail", hotel);
                startActivity(mapactivity);
                break;
            // One button serves two actions. When the order can be refunded, confirming opens
            // RefundReasonActivity with request code 111 and the result continues in
            // onActivityResult. Otherwise confirming cancels the order directly through
            // cancelOrder.
            case R.id.btn_cancel_order:
                if (orderEntity.isCanRefund()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("你确认要退款？");
                    builder.setTitle(R.string.dialog_operate_title);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, RefundReasonActivity.class);
                            startActivityForResult(intent, 111);
                        }
                    });
                    builder.setNegativeButton(
                            R.string.dialog_operate_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("你确认要取消该订单？");
                    builder.setTitle(R.string.dialog_operate_title);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder();
                        }
                    });
                    builder.setNegativeButton(
                            R.string.dialog_operate_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                break;
            case R.id.hotel_detail:// 查看酒店详情页面
                Intent intent = new Intent(mContext, HotelInfoActivity.class);
                intent.putExtra("cn.dorteza.yddstation.hoteldetail", hotel);
                startActivity(intent);
                break;
            case R.id.stage_mobile_phone_layout:
                // Dials only when a hotel phone was received from the server; the system dialer
                // opens with the number filled in rather than placing the call.
                if (strStageTelephone != null && !"".equals(strStageTelephone)) {
                    Intent phoneIntent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + strStageTelephone));
                    startActivity(phoneIntent);
                }
                break;
            // isGoComment sets isGoCommentH only for a checked-in, unreviewed order in status 2.
            // In that case the button opens the review form; in every other case it opens payment
            // with order, hotel and latest-arrival details.
            case R.id.pay_btn:
                // 点评我的房间
                if (isGoCommentH) {
                    Intent it = new Intent(mContext, AddReviewActivity.class);
                    it.putExtra("cn.dorteza.yddstation.hotelid", hotel.getHotelId());
                    it.putExtra("cn.dorteza.yddstation.orderid", orderEntity.getOrderId());
                    it.putExtra("cn.dorteza.yddstation.hotelname", hotel.getName());
                    startActivity(it);
                } else {
                    // 支付
                    Intent it = new Intent(mContext, CommitOrderActivity.class);
                    it.putExtra("cn.dorteza.yddstation.order", orderEntity);
                    it.putExtra("cn.dorteza.yddstation.payform", 1);
                    it.putExtra("cn.dorteza.yddstation.placeid", hotel.getPlaceId());
                    it.putExtra("cn.dorteza.yddstation.hotelname", hotel.getName());
                    it.putExtra("cn.dorteza.yddstation.hoteladdress", hotel.getAddress());
                    // The arrival window is sent as one string: begin, the literal separator, then
                    // end.
                    it.putExtra("cn.dorteza.yddstation.latestarrive", orderEntity.getLastCheckinBegin()
                            + " 到 " + orderEntity.getLastCheckinEnd());
                    startActivity(it);
                }
                break;
            default:
                break;
        }
        // Runs after every handled id, including ones that start no new screen, applying the slide
        // animation to the latest transition.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    // 订单详情获取
    private void getOrderDetails() {
        if (checkNetwork()) {
            FinalHttp finalHttp = new FinalHttp();

            Map<String, String> map = new HashMap<String, String>();
            map.put("orderId", orderId);
            // ApiSignatureUtil builds the full request URL from the parameter map and the API
            // path.
            String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/getOrderDetail");
            System.out.println(url);
            finalHttp.get(url, new AjaxCallBack<String>() {
                @Override
                protected void onStart() {
                    // The loading overlay stays visible from request start until success or
                    // failure hides it again.
                    init_order_details_layout.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onSuccess(String jsonStr) {
                    Gson gson = new Gson();
                    OrderDetail orderDetail = gson.fromJson(jsonStr,
                            OrderDetail.class);
                    // The result is used only when parsing yields an object and its Result reports
                    // success. Otherwise the server's error message is toasted, or a generic
                    // network error when parsing gave null.
                    if (orderDetail != null && orderDetail.getResult().isSuccess()) {
                        strStageTelephone = orderDetail.getHotel().getPhone();
                        // Must run before the caching below: showDataForLayout assigns
                        // orderEntity, which is null when the screen was opened with only an id,
                        // and the lookups below read it.
                        showDataForLayout(orderDetail.getOrder(), orderDetail.getHotel());
                        MyOrderDB myOrderDB = new MyOrderDB(mContext);
                        HotelDB hotelDB = new HotelDB(mContext);
                        // An existing cached order is updated and a new one inserted, so the
                        // offline path always finds the latest fetched state.
                        if (myOrderDB.isExistOrderWithId(orderEntity.getOrderId())) {
                            myOrderDB.updateOrderDetail(orderDetail.getOrder());
                        } else {
                            myOrderDB.insertsnsDict(orderDetail.getOrder());
                        }
                        // A hotel is cached only the first time; later fetches do not refresh an
                        // already stored hotel record.
                        if (!hotelDB.isExistHotelWithId(orderEntity.getHotelId())) {
                            hotelDB.insertsnsDict(orderDetail.getHotel());
                        }
                    } else {
                        CustomToast.showShortText(mContext, orderDetail != null ? orderDetail
                                .getResult().getErrorMsg() : getResources().getString(R.string.system_network_error));
                    }
                    // Hidden after both the success and error branches, so the overlay never stays
                    // up after a response.
                    init_order_details_layout
                            .setVisibility(View.INVISIBLE);
                }

                @Override
                protected void onFailure(Throwable t, int errorNo,
                        String strMsg) {
                    t.printStackTrace();
                    init_order_details_layout
                            .setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // Offline branch. There is no request, so the overlay is hidden at once and the cached
            // data is used.
            init_order_details_layout
                    .setVisibility(View.INVISIBLE);
            MyOrderDB myOrderDB = new MyOrderDB(this);
            HotelDB hotelDB = new HotelDB(this);
            OrderEntity locatorderEntity = myOrderDB.getOrderById(orderId);
            // The hotel is looked up only when the order was found, since its hotel id comes from
            // the cached order.
            HotelEntity hotelEntity = locatorderEntity != null
                    ? hotelDB.getHotelById(locatorderEntity.getHotelId()) : null;
            if (locatorderEntity != null && hotelEntity != null) {
                showDataForLayout(locatorderEntity, hotelEntity);
            } else {
                CustomToast.showShortText(mContext, getResources().getString(R.string.system_network_error));
            }
        }
    }

    /**
     * Copies order and hotel into fields, then fills every section: status colour and text,
     * prices, buttons, contact rows, base info, room, coupon, stay details, review and hotel memo.
     * Each optional section is set to visible or gone on every call, so a reload replaces what an
     * earlier one showed.
     */
    private void showDataForLayout(OrderEntity order, HotelEntity hotel) {
        this.orderEntity = order;
        this.hotel = hotel;
        // Writes the place id onto this activity's own launch intent, so later getIntent() reads
        // in this activity see the value.
        getIntent().putExtra("cn.dorteza.yddstation.placeid", hotel.getPlaceId());
        boolean checkIn = true;
        try {
            // checkIn here means the check-in day has not yet passed. When the value TimeUtil
            // returns for today, less one second, is later than the check-in date, the status is
            // drawn grey whatever its code. If parsing fails, checkIn stays true and the colour
            // follows the status.
            if (TimeUtil.getTodayDate().getTime() - 1000 > TimeUtil.stringToDate(
                    orderEntity.getCheckin(), "yyyy-MM-dd").getTime()) {
                checkIn = false;
            }
        } catch (ParseException e4) {
            e4.printStackTrace();
        }
        Resources res = getResources();
        if (checkIn) {
            // Status colours: 0 red, 1 and 2 green, 3 and 4 grey. Any other code keeps the current
            // colour.
            switch (orderEntity.getStatus()) {
                case 0:
                    txt_order_status.setTextColor(res.getColor(R.color.txt_red));
                    break;
                case 1:
                    txt_order_status.setTextColor(res.getColor(R.color.txt_green));
                    break;
                case 2:
                    txt_order_status.setTextColor(res.getColor(R.color.txt_green));
                    break;
                case 3:
                    txt_order_status.setTextColor(res.getColor(R.color.text_color_g));
                    break;
                case 4:
                    txt_order_status.setTextColor(res.getColor(R.color.text_color_g));
                    break;
            }
        } else {
            txt_order_status.setTextColor(res.getColor(R.color.text_color_g));
        }
        txt_order_status.setText(order.getStatusMsg());

        // With an app discount the shown amounts are the discounted price, and the normal total is
        // struck through. For example, a total of 300 with a discount of 20 shows 280 in both
        // amount fields and 300 crossed out.
        if (orderEntity.getAppDiscountMoney() > 0) {
            txt_price_type.setText("手机专享：");
            txt_order_title.setText("手机专享：");
            txt_order_total.setText(orderEntity.getTotal() - orderEntity.getAppDiscountMoney() + "");
            bottom_order_total.setText(orderEntity.getTotal() - orderEntity.getAppDiscountMoney() + "");
            txt_dodo_price.getPaint().setAntiAlias(true);
            txt_dodo_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            txt_dodo_price.setText("多多价：" + orderEntity.getTotal());

            dodo_price_layout.setVisibility(View.VISIBLE);
        } else {
            // Without a discount the top field shows the order total while the bottom bar shows
            // the prepay amount, which can differ from the total.
            txt_order_total.setText(orderEntity.getTotal() + "");
            bottom_order_total.setText(orderEntity.getPrepay() + "");
            dodo_price_layout.setVisibility(View.GONE);
            txt_price_type.setText("订单总价：");
            txt_order_title.setText("应付金额：");
        }

        // Runs before the contact rows are set; it depends only on orderEntity, which was assigned
        // above.
        isGoComment();
        // Hotel and service phone rows appear only for statuses 1, 2 and 4. The hotel row goes
        // invisible, keeping its space, while the service row is removed.
        if (orderEntity.getStatus() == 1 || orderEntity.getStatus() == 2
                || orderEntity.getStatus() == 4) {
            stage_mobile_phone_layout.setVisibility(View.VISIBLE);
            service_phone_layout.setVisibility(View.VISIBLE);
        } else {
            stage_mobile_phone_layout.setVisibility(View.INVISIBLE);
            service_phone_layout
                    .setVisibility(View.GONE);
        }
        // 基本信息-显示
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(getResources().getString(R.string.order_orderid))
                .append(order.getOrderId()).append("\n");
        strBuilder.append(getResources().getString(R.string.order_createtime))
                .append(order.getCreateTime());
        order_details_textview0101.setText(strBuilder.toString());

        order_details_textview02.setText(hotel.getName());
        // The room name is the second dash-separated part of the order subject; a subject of
        // "A-B-C" shows "B".
        order_details_textview0201.setText(getResources().getString(
                R.string.order_address)
                + hotel.getAddress()
                + "\n"
                + getResources().getString(R.string.order_room)
                + order.getSubject().split("-")[1]);

        // 优惠信息
        ArrayList<OrderEntity.OrderPrivilege> orderPrivileges = order.getOrderPrivileges();
        // Only the first privilege is shown, as its type name on one line followed by its
        // deduction content.
        if (orderPrivileges != null && orderPrivileges.size() > 0) {
            coupon_info_layout.setVisibility(View.VISIBLE);
            coupon_title_layout.setVisibility(View.VISIBLE);
            String couponSalesPromotion = getResources().getString(
                    R.string.coupon_sales_promotion);
            String deductTypeName = orderPrivileges.get(0).getDeductTypeName() + "\n";
            String salesPromotionWay = getResources().getString(
                    R.string.sales_promotion_way);
            String deductContent = orderPrivileges.get(0).getDeductContent();
            coupon_info_text.setText(couponSalesPromotion + deductTypeName
                    + salesPromotionWay + deductContent);
        } else {
            coupon_info_layout.setVisibility(View.GONE);
            coupon_title_layout.setVisibility(View.GONE);
        }

        StringBuilder strBuilder1 = new StringBuilder();
        strBuilder1.append(getResources().getString(R.string.order_checkin))
                .append(order.getCheckin());
        strBuilder1.append("\n");
        strBuilder1.append(getResources().getString(R.string.order_checkout_))
                .append(order.getCheckout());
        strBuilder1.append("\n");
        strBuilder1.append(getResources().getString(R.string.order_number))
                .append(order.getNumber());
        strBuilder1.append("\n");
        strBuilder1.append(getResources().getString(R.string.order_realname))
                .append(order.getRealname());
        strBuilder1.append("\n");
        strBuilder1.append(getResources().getString(R.string.order_phone))
                .append(order.getMobile());

        // The latest-arrival line is appended only when both its begin and end values are
        // non-empty.
        if (order.getLastCheckinBegin() != null
                && !"".equals(order.getLastCheckinBegin())
                && order.getLastCheckinEnd() != null
                && !"".equals(order.getLastCheckinEnd())) {
            strBuilder1.append("\n");
            strBuilder1.append(getResources().getString(R.string.order_checkout))
                    .append(order.getLastCheckinBegin()).append(" 到 ")
                    .append(order.getLastCheckinEnd());
        }

        order_details_textview03.setText(strBuilder1.toString());
        order_details_layout.setVisibility(View.VISIBLE);
        // 点评
        if (order.getReview() != null) {
            comment_title_layout
                    .setVisibility(View.VISIBLE);
            comment_content_layout
                    .setVisibility(View.VISIBLE);
            // The ratio is cast to int, so a fraction is dropped: 87.9 shows as 87%.
            comment_degree_o.setText("满意度:"
                    + (int) order.getReview().getRatio() + "%");
            // Keeps the first ten characters of the creation time, the length of a yyyy-MM-dd day.
            comment_date_o.setText(order.getReview().getCreatetime()
                    .substring(0, 10));
            // The review text has HTML tags removed through StringUtils before display.
            comment_content_o.setText(StringUtils.removeHTMLTag(order
                    .getReview().getDescription()));
        } else {
            comment_title_layout.setVisibility(View.GONE);
            comment_content_layout
                    .setVisibility(View.GONE);
        }
        // 酒店订单提示
        String msg = hotel.getOrdermemo();
        // The hotel memo box appears only when the hotel supplies a non-empty memo.
        if (!TextUtils.isEmpty(msg)) {
            layout_ordermsg.setVisibility(View.VISIBLE);
            txt_order_msg.setText(msg);
        } else {
            layout_ordermsg.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void isGoComment() {
        boolean checkIn = false;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd");
            Date date = formatter.parse(orderEntity.getCheckin());
            if (System.currentTimeMillis() >= date.getTime()) {
                checkIn = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 根据状态，管理按钮显示
        switch (orderEntity.getStatus()) {
            case 0: // 待支付
                // Unpaid orders can be paid while today's value, less ten seconds, is not after
                // the check-in date. Once the check-in day has passed, the pay bar is hidden,
                // while the cancel button stays.
                long currTime = TimeUtil.getTodayDate().getTime() - 10000;
                try {
                    if (currTime <= TimeUtil.stringToDate(orderEntity.getCheckin(), "yyyy-MM-dd").getTime()) {
                        pay_order_layout.setVisibility(View.VISIBLE);
                    } else {
                        pay_order_layout.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                btn_cancel_order.setVisibility(View.VISIBLE);
                btn_cancel_order.setText("取消");
                break;
            // Paid-type status: before check-in the button offers a refund when the order allows
            // it; after check-in, or when no refund is possible, it is hidden.
            case 1:
                if (checkIn) {
                    btn_cancel_order.setVisibility(View.GONE);
                } else if (orderEntity.isCanRefund()) {
                    btn_cancel_order.setVisibility(View.VISIBLE);
                    btn_cancel_order.setText("退款");
                } else {
                    btn_cancel_order.setVisibility(View.GONE);
                }
                pay_order_layout.setVisibility(View.GONE);
                break;
            case 2:
                // A reviewable order has reached check-in and has no review yet. The pay bar
                // becomes a review button, showing the cashback amount when it is positive or
                // hiding the amount row otherwise.
                if (checkIn && orderEntity.getReview() == null) {
                    pay_btn.setText("立即点评");
                    if (orderEntity.getCashbackTotal() > 0) {
                        txt_order_title.setText("点评可返：");
                        bottom_order_total.setText(String.valueOf(orderEntity.getCashbackTotal()));
                    } else {
                        pay_order_total_layout.setVisibility(View.GONE);
                    }
                    pay_order_layout.setVisibility(View.VISIBLE);
                    isGoCommentH = true;
                } else {
                    pay_order_layout.setVisibility(View.GONE);
                }
                if (checkIn) {
                    btn_cancel_order.setVisibility(View.GONE);
                } else if (orderEntity.isCanRefund()) {
                    btn_cancel_order.setVisibility(View.VISIBLE);
                    btn_cancel_order.setText("退款");
                } else {
                    btn_cancel_order.setVisibility(View.GONE);
                }
                break;
            // Statuses 3 and 4 only hide the pay bar; the cancel button keeps whatever visibility
            // the layout or an earlier call left.
            case 3:
            case 4:
                pay_order_layout.setVisibility(View.GONE);
                break;
        }
        // Applied last so it overrides every status case: a caller passing flag 2, or a completed
        // refund, never sees the cancel/refund button.
        if (fromFlg == 2 || isRefund) {
            btn_cancel_order.setVisibility(View.GONE);
        }
    }

    // 取消订单
    private void cancelOrder() {
        FinalHttp finalHttp = new FinalHttp();

        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId", YddSharePreference.getMemberId(mContext));
        map.put("orderId", orderEntity.getOrderId());
        String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/cancelOrder");
        System.out.println(url);
        finalHttp.get(url, new AjaxCallBack<String>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onSuccess(String jsonStr) {
                System.out.println(jsonStr);
                Gson gson = new Gson();
                Result cancelBean = gson.fromJson(jsonStr,
                        Result.class);
                if (cancelBean != null
                        && cancelBean.getResult().isSuccess()) {
                    CustomToast.showShortText(mContext, "订单取消成功");
                    // RESULT_OK lets the launching screen know the order changed before this one
                    // finishes.
                    setResult(RESULT_OK);
                    finish();
                    whenFinish();
                } else {
                    CustomToast.showShortText(mContext, "取消失败，请稍后重试");
                }
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
                CustomToast.showShortText(mContext, "取消失败，请稍后重试");
            }
        });
    }

    // 退款接口
    private void userOrderRefund(String adStatus) {
        FinalHttp finalHttp = new FinalHttp();
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId", YddSharePreference.getMemberId(mContext));
        // Uses the orderId field rather than orderEntity, unlike cancelOrder; the two hold the
        // same id once details have loaded.
        map.put("orderId", orderId);
        map.put("adStatus", adStatus);
        String url = ApiSignatureUtil.getHotelAPIUrl(map, "hotel/userOrderRefund");
        System.out.println(url);
        finalHttp.get(url, new AjaxCallBack<String>() {
            @Override
            protected void onStart() {
                mProgress = BaseHelper.showProgress(MyOrderDetails.this.mContext, null, "\u6b63\u5728\u9000\u6b3e", false, true);
            }

            @Override
            protected void onSuccess(String jsonStr) {
                System.out.println(jsonStr);
                Gson gson = new Gson();
                Result cancelBean = gson.fromJson(jsonStr, Result.class);
                if (cancelBean != null && cancelBean.getResult().isSuccess()) {
                    CustomToast.showShortText(MyOrderDetails.this.mContext, "退款成功！");
                    isRefund = true;
                    getOrderDetails();
                } else {
                    CustomToast.showShortText(MyOrderDetails.this.mContext, "退款失败，请稍后重试");
                }

                // Dismissed after both result branches, so the dialog closes whether the server
                // accepted the refund or not.
                mProgress.dismiss();
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
                mProgress.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 111, the refund reason screen, is handled, and only when it returns
        // RESULT_OK with the chosen reason code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    String adStatus = data.getStringExtra("cn.dorteza.yddstation.adStatus");
                    userOrderRefund(adStatus);
                    break;
            }
        }
    }

    /**
     * 点击物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the first back press only, not auto-repeats: reports RESULT_OK after a refund,
        // then closes, matching the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            if (isRefund) {
                setResult(RESULT_OK);
            }
            finish();
            whenFinish();
        }
        // Returns false for every key, including the handled back press.
        return false;
    }
}
