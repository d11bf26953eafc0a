/*
 * Shows one membership card order and lets the user cancel it or go on to payment. onCreate takes
 * the order from a serializable extra, or only its id from a string extra, and closes the screen
 * when no id is found. onStart requests the order detail by that id whenever the user is logged
 * in. It passes the server's order and optional card to showOrder, which replaces the order field,
 * then sets the status colour, button visibility and all text. The cancel button asks for
 * confirmation before cancelOrder sends the cancel request. The pay button hands the current order
 * to SelectPayBankActivity. Because onStart runs on every return to the foreground, the details
 * are refreshed after the user comes back from payment.
 */
package cn.dorteza.yddstation.ui.user.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.model.entity.MebCardRightEntity;
import cn.dorteza.yddstation.model.entity.MemberCardEntity;
import cn.dorteza.yddstation.model.entity.OrderEntity;
import cn.dorteza.yddstation.network.HttpClient;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.ui.pay.SelectPayBankActivity;
import cn.dorteza.yddstation.utils.TimeUtil;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.LoadView;
import cn.dorteza.yddstation.widget.Toolbar;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡订单详情
 */
public class MemberCardOrderActivity extends BaseActivity {
    /**
     * Starts INVISIBLE and is only made visible at the end of showOrder, so the screen stays blank
     * until details arrive.
     */
    LinearLayout detailsLayout;                     //详情
    RelativeLayout cardInfoLayout;                  //卡信息
    /**
     * Holds the cancel button; bound to the view with id priceLayout and shown only for state-0
     * orders.
     */
    LinearLayout cancelLayout;
    /**
     * Holds the pay button; shown only for unpaid, state-0 orders whose date is not past.
     */
    LinearLayout paymentLayout;
    RelativeLayout rightsLayout;                    //会员卡优惠权益
    LoadView loadingDialog;                    //加载框

    TextView statusView;                            //交易状态
    TextView detailsView;                           //订单信息
    TextView cardNameView;                          //会员卡名字
    TextView priceView;                             //订单金额
    TextView rightsView;                            //会员卡优惠权益
    private TextView remarkView;
    private TextView timeView;
    TextView payAmountView;                         //实付金额

    TextView cancelButton;                          //取消交易按钮
    private TextView payButton;                     //支付按钮
    /**
     * Request key for the detail query; taken from the passed order or from the id extra.
     */
    private String orderId;                         //订单的编号
    /**
     * Starts as the order passed in the intent (possibly null) and is replaced in showOrder by the
     * order parsed from the server. cancelOrder and the pay button read it.
     */
    OrderEntity order;

    /**
     * Read from the intent with default 0; MemberCardSelectPayActivity sets it to 1 after creating
     * a new order.
     */
    private int fromFlag;

    /**
     * 取消订单
     */
    private void cancelOrder(){
        HttpClient httpClient = new HttpClient();
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("memberId", YddSharePreference.getMemberId(context));
        // Uses the id of the order held in the field, which after a detail load is the server's
        // copy.
        parameters.put("orderId", order.getOrderId());
        final String url = ApiSignatureUtil.getHotelAPIUrl(parameters, "hotel/cancelOrder");
        httpClient.request(url, new HttpEventListener() {
            @Override
            public void onStart() {
                loadingDialog.setMessage("交易取消中..");
                loadingDialog.onLoad();
            }

            @Override
            public void onSuccess(JSONObject data) {
                loadingDialog.onloadFinish();
                try {
                    int returncode = data.getInt("returncode");
                    // A successful cancel closes this screen instead of redrawing it with the new
                    // state.
                    if (returncode == 1) {
                        CustomToast.showShortText(context, "交易取消成功");
                        finish();
                    } else {
                        CustomToast.showShortText(context, "交易取消失败");
                    }
                } catch (JSONException e) {
                    // Reached when the response has no integer returncode.
                    CustomToast.showShortText(context, "服务器返回异常");
                }
            }


            @Override
            public void onFailure() {
                loadingDialog.onloadFinish();
                CustomToast.showShortText(context, "交易请求失败");
            }
        });
    }

    /**
     * 展示订单及会员卡信息
     */
    private void showOrder(OrderEntity orderEntity, MemberCardEntity card){
        order = orderEntity;
        //订单日期未过时按订单状态着色; a date that does not parse counts as not past
        boolean notPast = true;
        try {
            // Both values are compared in milliseconds, with one second taken off today. A start
            // date equal to TimeUtil.getToday() still counts as not past, while a start date one
            // day earlier sets notPast to false.
            notPast = TimeUtil.getToday().getTime() - 1000L <= TimeUtil.stringToDate(order.getStartDate(), "yyyy-MM-dd").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The payment layout is hidden unless the order can still be paid (state 0, date not past).
        paymentLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        if(notPast){
            // Only state 0 shows the cancel button and the payment. States 1 and 2 share one colour
            // and 3 and 4 share another. Unknown states keep the current colour.
            switch(order.getState()){
                case 0:
                    statusView.setTextColor(getResources().getColor(R.color.order_state_pending));
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText("取消");
                    cancelLayout.setVisibility(View.VISIBLE);
                    paymentLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    statusView.setTextColor(getResources().getColor(R.color.order_state_done));
                    break;
                case 2:
                    statusView.setTextColor(getResources().getColor(R.color.order_state_done));
                    break;
                case 3:
                    statusView.setTextColor(getResources().getColor(R.color.order_state_closed));
                    break;
                case 4:
                    statusView.setTextColor(getResources().getColor(R.color.order_state_closed));
                    break;
                default:break;
            }
        }else{
            // A past start date always uses the closed colour, whatever the state, and keeps both
            // actions hidden.
            statusView.setTextColor(getResources().getColor(R.color.order_state_closed));
        }
        // The text comes from the order's own state name; only the colour depends on the numeric
        // state.
        statusView.setText(orderEntity.getStateName());
        // Concatenating with an empty string turns the amount into text for setText.
        priceView.setText("" + order.getTotalAmount());
        payAmountView.setText("" + order.getPayAmount());
        StringBuilder builder = new StringBuilder();
        // Two lines: order number, then creation time, each after its label resource.
        builder.append(getResources().getString(R.string.order_number)).append(orderEntity.getOrderId()).append("\n");
        builder.append(getResources().getString(R.string.order_time)).append(orderEntity.getCreateTime());
        detailsView.setText(builder.toString());
        // card is null when the response has no memberCard object; both card sections are then
        // hidden.
        if(card != null){
            rightsLayout.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.VISIBLE);
            cardNameView.setText("游多多客栈-" + card.getName());
            // Rights are numbered from 1 with a tab indent. Rights A and B give the header
            // followed by "\t1.A\n\t2.B\n". With no rights, only the header is shown.
            StringBuilder rightsBuilder = new StringBuilder("享受特权：\n");
            if(card.getMemberCardRights() != null && card.getMemberCardRights().size() > 0){
                for(int i = 0; i < card.getMemberCardRights().size(); i++){
                    MebCardRightEntity right = card.getMemberCardRights().get(i);
                    rightsBuilder.append("\t" + (i + 1) + "." + right.getName() + "\n");
                }
            }
            rightsView.setText(rightsBuilder.toString());
        }else{
            rightsLayout.setVisibility(View.GONE);
            cardInfoLayout.setVisibility(View.GONE);
        }
        StringBuilder detailBuilder = new StringBuilder();
        detailBuilder.append(getResources().getString(R.string.start_date)).append(orderEntity.getStartDate());
        detailBuilder.append("\n");
        detailBuilder.append(getResources().getString(R.string.end_date)).append(orderEntity.getEndDate());
        detailBuilder.append("\n");
        detailBuilder.append(getResources().getString(R.string.guest_name)).append(orderEntity.getGuestName());
        detailBuilder.append("\n");
        detailBuilder.append(getResources().getString(R.string.mobile)).append(orderEntity.getMobile());
        detailBuilder.append("\n");
        detailBuilder.append(getResources().getString(R.string.pay_type)).append(orderEntity.getPayType());
        // The validity line is added only when both the start and end values are non-null and
        // non-empty. Otherwise the text ends with the pay type.
        if(orderEntity.getValidFrom() != null && !"".equals(orderEntity.getValidFrom())
                && orderEntity.getValidTo() != null && !"".equals(orderEntity.getValidTo())){
            detailBuilder.append("\n").append(getResources().getString(R.string.valid_period)).append(orderEntity.getValidFrom()).append(" 到 ")
                    .append(orderEntity.getValidTo());
        }
        timeView.setText(detailBuilder.toString());
        detailsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_user_card_order);

        //取出传递过来的订单
        order = (OrderEntity)getIntent().getSerializableExtra("cn.dorteza.yddstation.myorder");
        // Defaults to 0 when the caller passes no flag.
        fromFlag = getIntent().getIntExtra("cn.dorteza.yddstation.fromFlg", 0);
        // Callers may pass the whole order or just its id; the id extra is read only when no order
        // object was passed.
        if(order != null){
            orderId = order.getOrderId();
        }else{
            orderId = getIntent().getStringExtra("cn.dorteza.yddstation.orderId");
        }
        // No id means there is nothing to query, so the user gets an invalid-order toast and the
        // screen closes.
        if(TextUtils.isEmpty(orderId)){
            CustomToast.showShortText(context, "无效订单");
            finish();
        }
        //初始化标题栏
        Toolbar titleBar = Toolbar.create(context);
        titleBar.isShowLeft(true);
        // The right image is set, but the right button stays hidden on this screen.
        titleBar.isShowRight(false);
        titleBar.setRightImg(R.drawable.user_couponre_icon);
        titleBar.setTitleText("会员卡订单详情");
        titleBar.back();
        //加载动画框
        loadingDialog = LoadView.create(this);

        //详情布局
        detailsLayout = (LinearLayout)findViewById(R.id.detailsLayout);
        // INVISIBLE keeps the layout's space while hiding it until showOrder runs.
        detailsLayout.setVisibility(View.INVISIBLE);
        //详情对应控件
        detailsView = (TextView)findViewById(R.id.detailsView);
        remarkView = (TextView)findViewById(R.id.remarkView);
        timeView = (TextView)findViewById(R.id.timeView);

        //会员卡详情
        cardNameView = (TextView)findViewById(R.id.cardNameView);
        rightsView = (TextView)findViewById(R.id.rightsView);

        cancelLayout = (LinearLayout)findViewById(R.id.priceLayout);
        //交易状态栏布局
        statusView = (TextView)findViewById(R.id.statusView);
        //交易金额
        priceView = (TextView)findViewById(R.id.priceView);
        //取消交易按钮
        cancelButton = (TextView)findViewById(R.id.cancelButton);
        //支付实付金额
        payAmountView = (TextView)findViewById(R.id.payAmountView);
        //支付按钮
        payButton = (TextView)findViewById(R.id.payButton);
        paymentLayout = (LinearLayout)findViewById(R.id.paymentLayout);
        //会员卡优惠权益布局
        rightsLayout = (RelativeLayout)findViewById(R.id.rightsLayout);
        //会员卡信息布局
        cardInfoLayout = (RelativeLayout)findViewById(R.id.cardInfoLayout);

        // Both buttons route to this activity's onClick override, which passes the click to
        // BaseActivity first.
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // When the user is not logged in, no request is sent and the details stay hidden.
        if(isLoggedIn()){
            HttpClient httpClient = new HttpClient();
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("orderId", orderId);
            String url = ApiSignatureUtil.getHotelAPIUrl(parameters, "hotel/getMemberCardOrderDetail");
            httpClient.request(url, new HttpEventListener() {
                @Override
                public void onStart() {
                    loadingDialog.setMessage("获取会员卡信息");
                    loadingDialog.onLoad();
                }

                @Override
                public void onSuccess(JSONObject data) {
                    loadingDialog.onloadFinish();
                    try {
                        int returncode = data.getInt("returncode");
                        if (returncode == 1) {
                            // Expected shape: a wap object with a required order object and an
                            // optional memberCard object; a missing order goes to the JSON error
                            // branch.
                            JSONObject index = data.getJSONObject("wap");
                            JSONObject orderObject = index.getJSONObject("order");
                            JSONObject cardObject = index.optJSONObject("memberCard");
                            MemberCardEntity card = cardObject == null ? null : new MemberCardEntity(cardObject);
                            //展示订单详情
                            showOrder(new OrderEntity(orderObject), card);
                        } else {
                            // Any code other than 1 closes the screen, so the user never sees a
                            // stale or partial order.
                            CustomToast.showShortText(context, "获取订单详情失败");
                            finish();
                        }
                    } catch (JSONException e) {
                        CustomToast.showShortText(context, "JSON解析操作失败");
                        finish();
                    }
                }

                @Override
                public void onFailure() {
                    loadingDialog.onloadFinish();
                    CustomToast.showShortText(context, "获取订单详情失败");
                    // A network failure also closes the screen after the toast.
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        Intent intent;
        switch (view.getId()){
            // The cancel request is sent only from the dialog's positive button; the negative
            // button just dismisses the dialog.
            case R.id.cancelButton://取消交易按钮
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("你确认要取消该订单？");
                builder.setTitle(R.string.hint);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
                break;
            case R.id.payButton://支付
                // Passes the order currently in the field and payform 0 to the bank selection
                // screen. This screen stays open and refreshes in onStart when the user returns.
                intent = new Intent(context,SelectPayBankActivity.class);
                intent.putExtra("cn.dorteza.yddstation.order", order);
                intent.putExtra("cn.dorteza.yddstation.payform", 0);
                startActivity(intent);
                break;
            default: break;
        }
    }
}
