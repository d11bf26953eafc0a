/*
 * Lets the user obtain one membership card either by spending points or by creating a cash order.
 * onCreate reads the card and the user's points from the intent and closes the screen when no card
 * is passed. It reads the verification mode from preferences, fills in the card details and
 * rights, and preselects cash. onClick switches payMode between 1 (points) and 2 (cash), requests
 * an SMS code, clears the phone field, and on pay either confirms and calls exchangeMemberCard or
 * creates an order and opens MemberCardOrderActivity. countDownEndTime is shared between the code
 * request and EditorTextWatcher, so typing cannot change the code button while the 60-second
 * countdown runs.
 */
package cn.dorteza.yddstation.ui.user.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.dorteza.yddstation.utils.StringUtils;
import cn.dorteza.yddstation.utils.CountDownUtil;
import cn.dorteza.yddstation.utils.DisplayManager;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.ApiSignatureUtil;
import cn.dorteza.yddstation.widget.Toolbar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡
 */
public class MemberCardSelectPayActivity extends BaseActivity {

    private ImageView cardImage;
    TextView titleView;
    /**
     * Shows the card's point cost.
     */
    private TextView pointsPriceView;                //积分兑换价格
    /**
     * Shows the points value passed in the intent.
     */
    private TextView pointsBalanceView;              //当前用户可用积分
    private TextView priceView;                      //现金价格

    MemberCardEntity memberCard;
    private ImageView cashRadio;
    private ImageView pointsRadio;

    private TextView payAmountLabel;
    private TextView cashHintView;

    private TextView cardNameView;//会员卡的类型名字
    private EditText phoneEdit;//手机号码编辑框
    private EditText verifyCodeEdit;//验证码编辑框

    Button getCodeButton;//获取验证码
    /**
     * An elapsedRealtime deadline. It starts at 0, so the text watcher is active until the first
     * successful code request.
     */
    private long countDownEndTime;//倒计时结束时间
    ImageView clearPhoneButton;//清除手机号码

    private LinearLayout rightsContainer;// 信息布局
    private LinearLayout pointsOptionLayout;//使用积分付款布局
    private LinearLayout cashOptionLayout;//使用现金付款布局

    /**
     * 0 until onCreate sets cash (2). Only 1 and 2 lead to a request when pay is tapped.
     */
    private int payMode = 0;// 1 积分支付，2 现金支付
    private TextView payAmountView;//支付金额
    private TextView payButton;//支付按钮
    private LinearLayout priceLayout;//金额结算布局

    private RelativeLayout verifyLayout;//验证码布局
    private RelativeLayout phoneLayout;//手机号码布局
    /**
     * When equal to "v", the phone and code fields are shown and a code is required before paying.
     */
    private String verifyMode;// 验证方式，"v" 需要手机短信验证
    /**
     * Compared with the card's point cost before a points exchange is allowed.
     */
    private int points;//用户积分

    /**
     * 使用积分兑换会员卡
     */
    private void exchangeMemberCard(String cardTypeId, String verifyCode){
        // Sends memberId, cardTypeId and the SMS code (empty when no verification is required) to
        // the exchange endpoint.
        HttpClient httpClient = new HttpClient();
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("memberId", YddSharePreference.getMemberId(context));
        parameters.put("cardTypeId", cardTypeId);
        parameters.put("verifyCode", verifyCode);
        String url = ApiSignatureUtil.getHotelAPIUrl(parameters, "hotel/exchangeMemberCard");
        httpClient.request(url, new HttpEventListener() {
            @Override
            public void onStart() {
                // The pay button is disabled while the request runs, so repeated taps send nothing
                // more. Every non-success path re-enables it.
                payButton.setEnabled(false);
                payButton.setText("会员卡兑换中...");
            }
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    int returncode = data.getInt("returncode");
                    // Only return code 1 is success; the screen then closes.
                    if(returncode == 1){
                        CustomToast.showShortText(context, "会员卡兑换成功");
                        finish();
                    }else{
                        CustomToast.showShortText(context, "会员卡兑换失败");
                        payButton.setEnabled(true);
                        payButton.setText("支付");
                    }
                } catch (JSONException e) {
                    CustomToast.showShortText(context, "服务器返回异常");
                    payButton.setEnabled(true);
                    payButton.setText("支付");
                }
            }
            @Override
            public void onFailure() {
                CustomToast.showShortText(context, "会员卡兑换返回失败");
                payButton.setEnabled(true);
                payButton.setText("支付");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_user_card_select_pay);

        //取出传递过来的会员卡
        memberCard = (MemberCardEntity)getIntent().getSerializableExtra("cn.dorteza.yddstation.membercard");
        // The points balance comes from the caller. When the extra is missing it is 0, so any card
        // with a positive point cost fails the points check.
        points =  getIntent().getIntExtra("cn.dorteza.yddstation.mark", 0);
        //验证码方式
        verifyMode = YddSharePreference.getUserContent(context, "mobileenable", "v");
        // Returns right after finish so that no view setup runs with a null card.
        if(memberCard == null){
            finish();
            return;
        }

        //初始化标题栏
        Toolbar titleBar = Toolbar.create(context);
        titleBar.isShowLeft(true);
        titleBar.isShowRight(true);
        titleBar.setRightImg(R.drawable.user_couponre_icon);
        titleBar.setTitleText("兑换会员卡");
        titleBar.back();
        // The right toolbar button opens the member card list.
        titleBar.right_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberCardListActivity.class);
                startActivity(intent);
            }
        });

        //会员卡信息
        cardImage = (ImageView)findViewById(R.id.cardImage);
        titleView = (TextView)findViewById(R.id.titleView);
        pointsPriceView = (TextView)findViewById(R.id.pointsPriceView);
        pointsBalanceView = (TextView)findViewById(R.id.pointsBalanceView);
        priceView = (TextView)findViewById(R.id.marketPriceView);

        //手机号码布局
        cardNameView = (TextView)findViewById(R.id.cardTypeView);
        phoneEdit = (EditText)findViewById(R.id.phoneEdit);
        verifyCodeEdit = (EditText)findViewById(R.id.verifyCodeEdit);
        getCodeButton = (Button)findViewById(R.id.getCodeButton);
        getCodeButton.setOnClickListener(this);
        clearPhoneButton = (ImageView)findViewById(R.id.clearPhoneButton);
        clearPhoneButton.setOnClickListener(this);

        //会员卡权益
        rightsContainer = (LinearLayout) findViewById(R.id.rightsContainer);

        //积分标签布局
        pointsOptionLayout = (LinearLayout)findViewById(R.id.pointsOptionLayout);
        cashOptionLayout = (LinearLayout)findViewById(R.id.cashOptionLayout);
        pointsOptionLayout.setOnClickListener(this);
        cashOptionLayout.setOnClickListener(this);

        //手机验证布局
        verifyLayout = (RelativeLayout)findViewById(R.id.verifyLayout);
        phoneLayout = (RelativeLayout)findViewById(R.id.phoneLayout);


        //电子支付布局
        priceLayout = (LinearLayout)findViewById(R.id.priceLayout);
        payAmountView = (TextView)findViewById(R.id.payAmountView);
        payButton = (TextView)findViewById(R.id.payButton);
        payButton.setOnClickListener(this);


        cashHintView = (TextView)findViewById(R.id.cashHintView);
        payAmountLabel = (TextView)findViewById(R.id.payAmountLabel);

        //单选框控件
        pointsRadio = (ImageView)findViewById(R.id.pointsRadio);
        cashRadio = (ImageView)findViewById(R.id.cashRadio);
        // The watcher gets "1" as its length threshold, which decides when the get-code button is
        // enabled.
        phoneEdit.addTextChangedListener(new EditorTextWatcher("1"));

        //初始化控件
        if(!TextUtils.isEmpty(memberCard.getPhotopath())){
            DisplayManager.display(memberCard.getPhotopath(), cardImage);
        }
        //会员卡优惠权益
        LayoutInflater factory = LayoutInflater.from(context);
        cardNameView.setText("游多多客栈"+memberCard.getName());
        if(memberCard.getMemberCardRights() != null && memberCard.getMemberCardRights().size() > 0){
            for (MebCardRightEntity rightsEntity : memberCard.getMemberCardRights()){
                // Inflating with the container as parent but not attaching gives the row the
                // container's layout params. addView then appends one row per right, in list
                // order.
                TextView textView = (TextView)factory.inflate(R.layout.item_card_rights, rightsContainer, false);
                textView.setText(rightsEntity.getName());
                rightsContainer.addView(textView);
            }
        }
        //需要短信验证时显示手机号及验证码布局
        if("v".equals(verifyMode)){
            verifyLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
        }
        pointsPriceView.setText(memberCard.getPoint()+"积分兑换");
        pointsBalanceView.setText("当前可用积分" + points);

        // A price of 0 shows a free label instead of an amount.
        if(memberCard.getPrice() == 0){//现金价格
            priceView.setText("限时免费");
        }
        else{
            priceView.setText("￥"+memberCard.getPrice()+"元");
        }
        //默认选择使用现金支付
        payMode = 2;// 现金支付
        cashRadio.setImageResource(R.drawable.ic_radio_on);
        //显示支付金额布局
        payAmountLabel.setText("所需支付金额：");
        cashHintView.setVisibility(View.VISIBLE);
        payAmountView.setText(""+memberCard.getPrice());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Switching to points shows the card's point cost as the amount and hides the cash
            // hint. Switching back reverses both.
            case R.id.pointsOptionLayout:       //选择使用积分时
                payMode = 1;
                pointsRadio.setImageResource(R.drawable.ic_radio_on);
                cashRadio.setImageResource(R.drawable.ic_radio_off);
                cashHintView.setVisibility(View.GONE);
                payAmountLabel.setText("所需支付积分：");
                payAmountView.setText(""+memberCard.getPoint());
                break;
            case R.id.cashOptionLayout:         //使用现金支付时
                payMode = 2;// 现金支付
                cashRadio.setImageResource(R.drawable.ic_radio_on);
                pointsRadio.setImageResource(R.drawable.ic_radio_off);
                cashHintView.setVisibility(View.VISIBLE);
                payAmountLabel.setText("所需支付金额：");
                payAmountView.setText("" + memberCard.getPrice());
                break;
            case R.id.getCodeButton: {
                // The keyboard is closed first, and an empty or invalid phone number stops here
                // without sending any request.
                closeKeyboard();
                final String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    CustomToast.showShortText(context, "请输入手机号");
                    break;
                }
                if(!StringUtils.isMobile(phone)){
                    CustomToast.showShortText(context, "输入的不是合法的手机号");
                    break;
                }
                HttpClient httpClient = new HttpClient();
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("memberId", YddSharePreference.getMemberId(context));
                parameters.put("mobile", phone);
                String url = ApiSignatureUtil.getHotelAPIUrl(parameters, "hotel/getMobileVerifyCode");
                httpClient.request(url, new HttpEventListener() {
                    @Override
                    public void onStart() {
                        getCodeButton.setEnabled(false);
                        getCodeButton.setText("发送中...");
                    }
                    @Override
                    public void onSuccess(JSONObject data) {
                        try {
                            int returncode = data.getInt("returncode");
                            if(returncode == 1){
                                String message = data.getString("msg");
                                if(!TextUtils.isEmpty(message)){
                                    CustomToast.showShortText(context, message);
                                }
                                // 6 * 10 * 1000 ms is 60 seconds. Setting countDownEndTime makes
                                // EditorTextWatcher ignore phone edits until then. CountDownUtil
                                // ticks every 1000 ms over the same span and drives
                                // getCodeButton's text.
                                countDownEndTime = SystemClock.elapsedRealtime() + 6 * 10 * 1000;
                                CountDownUtil countDownUtil = new CountDownUtil(6 * 10 * 1000, 1000);
                                countDownUtil.setTextView(getCodeButton, "");
                                countDownUtil.start();
                            }else {
                                // getString throws when msg is missing, which sends control to the
                                // catch branch. A present but empty msg falls back to a generic
                                // toast.
                                String message = data.getString("msg");
                                if(TextUtils.isEmpty(message))
                                    CustomToast.showShortText(context, "验证码请求失败");
                                else
                                    CustomToast.showShortText(context, message);
                                // After any failure the button is re-enabled with the retry text
                                // so the user can ask again.
                                getCodeButton.setEnabled(true);
                                getCodeButton.setText(R.string.again_code);
                            }
                        } catch (JSONException e) {
                            CustomToast.showShortText(context, "验证码请求异常");
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText(R.string.again_code);
                        }
                    }
                    @Override
                    public void onFailure() {
                        CustomToast.showShortText(context, "验证码请求失败");
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText(R.string.again_code);
                    }
                });
                break;
            }
            case R.id.clearPhoneButton:
                if(phoneEdit != null){
                    // Clearing the field triggers the watcher, which disables the get-code button
                    // unless the countdown is running.
                    phoneEdit.setText("");
                }
                break;
            case R.id.payButton: {
                // Stays empty when verification is not required, and is then sent as an empty
                // verifyCode.
                String mcode = "";
                if("v".equals(verifyMode)){
                    mcode = verifyCodeEdit.getText().toString();
                    // Only emptiness is checked here; the server decides whether the code is
                    // correct.
                    if(TextUtils.isEmpty(mcode)){
                        CustomToast.showShortText(context, "请先获取验证码");
                        break;
                    }
                }
                //判断是否使用积分兑换还是使用现金兑换
                if(payMode == 1){
                    // Example: with 300 points and a card costing 500, the exchange is refused
                    // here and no dialog is shown.
                    if(points < memberCard.getPoint()){
                        CustomToast.showShortText(context, "你的积分不足，请选择现金支付");
                        break;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("温馨提示：");
                    builder.setMessage("你确认要用积分支付吗？");
                    // mcode is reassigned above, so the anonymous listener needs this final copy.
                    final String finalMcode = mcode;
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exchangeMemberCard(String.valueOf(memberCard.getCardTypeId()), finalMcode);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }else if(payMode == 2){
                        // The cash path creates the order straight away, without a confirmation
                        // dialog.
                        String cardTypeId = String.valueOf(memberCard.getCardTypeId());
                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("cardTypeId", cardTypeId);
                        parameters.put("memberId", YddSharePreference.getMemberId(context));
                        parameters.put("verifyCode",mcode);
                        String url = ApiSignatureUtil.getHotelAPIUrl(parameters, "hotel/createMemberCardOrder");
                        new HttpClient().request(url, new HttpEventListener() {
                            @Override
                            public void onStart() {
                                payButton.setEnabled(false);
                                payButton.setText("订单生成中...");
                            }
                            @Override
                            public void onSuccess(JSONObject data) {
                                try {
                                    int returncode = data.getInt("returncode");
                                    // On success the new order is opened in
                                    // MemberCardOrderActivity with flag 1, and this screen closes,
                                    // so back does not return to it.
                                    if(returncode == 1){
                                        JSONObject indexObject = data.getJSONObject("wap");
                                        JSONObject order = indexObject.getJSONObject("order");
                                        OrderEntity hotelOrder = new OrderEntity(order);
                                        Intent intent = new Intent(context, MemberCardOrderActivity.class);
                                        intent.putExtra("cn.dorteza.yddstation.myorder", hotelOrder);
                                        intent.putExtra("cn.dorteza.yddstation.fromFlg", 1);
                                        startActivity(intent);
                                        finish();
                                    }
                                    else{
                                        // Any non-1 code shows the server message and closes this
                                        // screen. A missing msg throws and lands in the catch
                                        // below instead.
                                        String message = data.getString("msg");
                                        CustomToast.showShortText(context, message);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    // Parse errors keep the screen open and restore the pay button
                                    // for another try.
                                    CustomToast.showShortText(context, "服务器返回异常");
                                    payButton.setEnabled(true);
                                    payButton.setText("确认支付");
                                }
                            }
                            @Override
                            public void onFailure() {
                                payButton.setEnabled(true);
                                payButton.setText("确认支付");
                                CustomToast.showShortText(context,"订单生成失败");
                            }
                        });
                }
                break;
            }
            default:break;
        }
    }

    /**
     * 监听手机输入框内容改变事件
     */
    class EditorTextWatcher implements TextWatcher{
        String minLength;

        EditorTextWatcher(String minLength){
            this.minLength = minLength;
        }


        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            int length = s.length();
            // While the countdown deadline has not passed, edits leave the button alone so the
            // countdown text and disabled state are kept.
            if(SystemClock.elapsedRealtime() < countDownEndTime){
                return;
            }

            // With minLength "1": an empty field or one character disables the button and shows
            // the get-code label, while two or more characters enable it. With a larger threshold
            // such as "3", lengths 1 and 2 match neither branch and leave the button as it was.
            if(length > Integer.valueOf(minLength)){
                //启动短信验证
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            }
            else if(length > 0){
                if( length == Integer.valueOf(minLength)){
                    getCodeButton.setEnabled(false);
                    getCodeButton.setText(R.string.get_code);
                }
            }
            else {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(R.string.get_code);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the first event of a back press is handled, so finish and whenFinish run once even
        // when the key is held.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            finish();
            whenFinish();
        }
        return false;
    }
}
