/*
 * Signs a member in, either by posting the typed account and password to the login endpoint or
 * through the three third-party sign-in helpers in OneKeySignHelper. onClick checks the fields and
 * calls login. The login callback stores the returned user in YddSharePreference, sets the static
 * member id and the JPush alias, then finishes with RESULT_OK. The third-party callbacks and a
 * registration that returns RESULT_OK for request 103 also end with RESULT_OK and finish, so each
 * success path reaches the caller the same way. onResume closes the screen whenever a member id is
 * already stored.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.UserBean;
import cn.dorteza.yddstation.model.entity.UserEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.ui.pay.alipay.BaseHelper;
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.MD5;
import cn.dorteza.yddstation.utils.NetUtils;
import cn.dorteza.yddstation.utils.OneKeySignHelper;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.util.Set;

/**
 * <h3>登录</h3>
 * 支持qq、新浪微博、微信登录
 */
public class LoginActivity extends BaseActivity {


    /**
     * Filled from the input boxes only when the login button is pressed; login and its callback
     * read these fields, not the views.
     */
    private String account; //账号
    private String password; //密码
    private EditText account_edittext; //账号输入框
    private ImageView clear_imageview01; //清空账号输入框
    private EditText password_edittext; //密码输入框
    private ImageView clear_imageview02; //清空密码输入框
    private ImageView is_show; //是否显示密码
    private Button  btn_login; //登录按钮
    private Button	btn_register; //注册按钮
    private TextView forget_password; //忘记密码
    private ProgressDialog mProgress = null; //进度条

    /**
     * Tracks whether the password box shows plain text; it starts false, matching the masked
     * field, and flips on each tap of is_show.
     */
    private boolean isShowFlag = false; //是否显示登录密码

    private TextView sina_login_text;  //新浪微博登录
    private TextView qq_login_text;  //qq登录


    private TextView wechat_login_text;  //微信登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // mContext must be set before initView, because Toolbar.create, the toasts and the sign-in
        // helpers all receive it.
        mContext = this;

        initView();
    }

    /**
     * 初始化组件
     */
    private void initView(){
        Toolbar toolbar = Toolbar.create(mContext);
        toolbar.isShowLeft(true);
        toolbar.isShowRight(false);
        toolbar.back();
        toolbar.setTitleText(getResources().getString(R.string.login_text));

        account_edittext = (EditText) findViewById(R.id.account_edittext);
        password_edittext = (EditText) findViewById(R.id.password_edittext);

        /**
         * 隐藏/显示密码
         */
        is_show = (ImageView) findViewById(R.id.is_show);

        /**
         * 第三方登录按钮
         */
        sina_login_text = (TextView) findViewById(R.id.sina_login_text);
        qq_login_text = (TextView) findViewById(R.id.qq_login_text);
        wechat_login_text = (TextView) findViewById(R.id.wechat_login_text);

        forget_password = (TextView) findViewById(R.id.forget_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (Button)findViewById(R.id.btn_register);

        clear_imageview01 =(ImageView) findViewById(R.id.clear_imageview01);
        // Every listener is this activity; onClick tells the views apart by id.
        clear_imageview01.setOnClickListener(this);
        clear_imageview02 =(ImageView) findViewById(R.id.clear_imageview02);
        clear_imageview02.setOnClickListener(this);

        /**
         * 3种第三方登录事件
         */
        sina_login_text.setOnClickListener(this);
        qq_login_text.setOnClickListener(this);
        wechat_login_text.setOnClickListener(this);

        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        forget_password.setOnClickListener(this);

        /**
         * 显示/隐藏密码事件
         */
        is_show.setOnClickListener(this);

        // The flag picks which clear icon the watcher toggles: "1" drives clear_imageview01 for
        // the account box, and any other value drives clear_imageview02.
        editTextListenerAction(account_edittext, "1");
        editTextListenerAction(password_edittext, "2");

    }

    /**
     * Attaches a watcher that shows the matching clear icon while its box has text and hides it
     * once the box is empty. INVISIBLE keeps the icon's layout space. For example, deleting the
     * last character of the account hides clear_imageview01.
     */
    private void editTextListenerAction( EditText editText,final String strFlg){

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText("") from a clear icon, so clearing a
                // box also hides its icon.
                if(s.toString().length()>0){
                    if("1".equals(strFlg)){
                        clear_imageview01.setVisibility(View.VISIBLE);
                    }else {
                        clear_imageview02.setVisibility(View.VISIBLE);
                    }
                }else{
                    if("1".equals(strFlg)){
                        clear_imageview01.setVisibility(View.INVISIBLE);
                    }else {
                        clear_imageview02.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is created per click, but only the forgot-password and register cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.clear_imageview01: //清空账号输入框
                if(account_edittext != null) {
                    account_edittext.setText("");
                }
                break;
            case R.id.clear_imageview02: //清空密码输入框
                if(password_edittext != null) {
                    password_edittext.setText("");
                }
                break;
          case R.id.btn_login: //登录按钮
               // The keyboard is closed before validation, so it is closed even when a toast
               // rejects the input.
               closeKeyboard();

               account = account_edittext.getText().toString();
               password = password_edittext.getText().toString();


               // TextUtils.isEmpty only rejects null or zero length, so an account of spaces
               // passes. An empty account stops before the password check, so at most one toast
               // appears.
               if(TextUtils.isEmpty(account)) {
                   CustomToast.showShortText(mContext, "请填写账号信息");
                   break;
               }

               if(TextUtils.isEmpty(password)) {
                   CustomToast.showShortText(mContext, "请填写密码");
                   break;
               }

               login();
               break;

            /**
             * 隐藏/显示密码事件
             */
            case R.id.is_show:

                // Each tap swaps state. Masked to plain shows the show_password_bg_y icon and uses
                // HideReturnsTransformationMethod. Plain to masked blanks the icon with a
                // transparent color and restores PasswordTransformationMethod.
                if(isShowFlag){
                    isShowFlag = !isShowFlag;
                    is_show.setImageResource(android.R.color.transparent);
                    password_edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    isShowFlag = !isShowFlag;
                    is_show.setImageResource(R.drawable.show_password_bg_y);
                    password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

          case R.id.forget_password://忘记密码
               intent.setClass(mContext, FindPasswordActivity.class);
               startActivity(intent);
               overridePendingTransition(R.anim.left_in, R.anim.left_out);
               break;

          case R.id.btn_register:
               intent.setClass(mContext,RegisterActivity.class);
               // Request code 103 is matched in onActivityResult; a RESULT_OK from registration
               // finishes this screen as well.
               startActivityForResult(intent,103);
               overridePendingTransition(R.anim.left_in, R.anim.left_out);
               break;

            /**
             * 第三方登录事件
             */
            case R.id.sina_login_text:  //新浪微博登录
                // On success the helper calls onLoginSuccess, which returns RESULT_OK just as the
                // password login does. onException is empty, so a failed third-party sign-in
                // leaves this screen open with no message.
                OneKeySignHelper.signInBySina(mContext,new OneKeySignHelper.LoginSuccess() {
                    @Override
                    public void onLoginSuccess() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onException() {

                    }
                });
                break;
            case R.id.qq_login_text:    //qq登录
                OneKeySignHelper.loginByQQSDK(mContext,new OneKeySignHelper.LoginSuccess() {
                    @Override
                    public void onLoginSuccess() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onException() {

                    }
                });
                break;
            case R.id.wechat_login_text:
                // This helper takes a BaseActivity, so mContext is cast; it holds this activity
                // from onCreate.
                OneKeySignHelper.loginByWechat((BaseActivity)mContext,new OneKeySignHelper.LoginSuccess() {
                    @Override
                    public void onLoginSuccess() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onException() {

                    }
                });
                break;
        }

    }

    @Override
    protected void onResume() {

        // Checked on every resume, so once any flow has stored a member id the screen closes with
        // RESULT_OK instead of showing the form again. finish is requested before super.onResume
        // runs.
        if(!TextUtils.isEmpty(YddSharePreference.getMemberId(mContext))){
            setResult(Activity.RESULT_OK);
            finish();
        }

        super.onResume();
    }

    /**
     * 用于第三方登录回调及注册返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the helper holds an SSO handler, every result is first passed to it so a
        // third-party sign-in can complete. An exception there is only printed and does not stop
        // the registration check below.
        if (OneKeySignHelper.mSsoHandler != null) {
            try{
                OneKeySignHelper.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        // Only request 103 with RESULT_OK is acted on here; any other result does nothing after
        // the SSO forwarding.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 103: //注册成功后直接返回

                    LoginActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    setResult(Activity.RESULT_OK);
                    finish();

                    break;
            }
        }
    }

    /**
     * 登录
     */
    private void login(){
            FinalHttp fh = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("loginname", account);
            // The server receives the MD5 digest of the password's UTF-8 bytes, not the typed
            // text. It also gets loginType fixed to ANDROID, the device id and the app type.
            params.put("loginpassword", MD5.encrypt(password, "UTF-8"));
            params.put("loginType", "ANDROID");
            params.put("deviceUuid", NetUtils.getUuid(mContext)); //设备标识
            params.put("appType",Constant.APP_TYPE);

            fh.post(Constant.USER_LOGIN_V2_URL, params, new AjaxCallBack<String>() {
                @Override
                protected void onStart() {
                    // The progress dialog is created in onStart, and both onSuccess and onFailure
                    // dismiss it, so they rely on this having run first.
                    mProgress = BaseHelper.showProgress(mContext, null, "正在登录", false, true);
                }

                @Override
                protected void onSuccess(String t) {
                    Gson gson = new Gson();
                    UserBean userBean = gson.fromJson(t, UserBean.class);

                    // Login counts as successful only when the body parses, its result reports
                    // success and a user object is present. Any other outcome, such as success
                    // without a user, shows the wrong-credentials toast.
                    if (userBean != null && userBean.getResult().isSuccess() && userBean.getUser() != null) {
                        UserEntity userEntity = userBean.getUser();
                        YddSharePreference.putMemberId(mContext,userEntity.getMemberId());
                        YddSharePreference.putUserName(mContext,userEntity.getName());
                        YddSharePreference.putUserEmail(mContext,userEntity.getEmail());
                        YddSharePreference.putUserMobile(mContext,userEntity.getMobile());
                        // The stored password is the same MD5 digest that was sent.
                        YddSharePreference.putUserPassword(mContext,MD5.encrypt(password, "UTF-8"));
                        YddSharePreference.putUserAccount(mContext,account);
                        YddSharePreference.putUserContent(mContext,"userPhotopath_m",userEntity.getPhotopath_m());
                        YddSharePreference.putUserContent(mContext,"userPhotopath_s",userEntity.getPhotopath_s());
                        /** 添加token和userinfo*/
                        if(userBean.getUserinfoAnalyse() != null){
                            // Each optional value is written only when the response carries it.
                            YddSharePreference.putContent(mContext,"userinfo",userBean.getUserinfoAnalyse());
                        }
                        if(userBean.getAccesstoken() != null){
                            YddSharePreference.putContent(mContext,"userinfo",userBean.getAccesstoken());
                        }

                        // The member id is also kept in the application's static field, besides
                        // the preference store.
                        YddStationApplicaotion.memberId=userEntity.getMemberId();
                        // Push is resumed if it had been stopped, and then the alias is set to the
                        // member id. The alias callback ignores its result.
                        if(JPushInterface.isPushStopped(mContext)){
                            JPushInterface.resumePush(mContext);
                        }
                        //修改用户推送标识
                        JPushInterface.setAlias(mContext, userEntity.getMemberId(),new TagAliasCallback() {
                            @Override
                            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                            }
                        });

                        // The slide animation is set before finish, then RESULT_OK is returned to
                        // the caller.
                        LoginActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        CustomToast.showShortText(mContext, "用户名或密码错误");
                    }
                    // Reached on both branches, so the dialog closes whether or not the login
                    // succeeded.
                    mProgress.dismiss();
                }
                @Override
                protected void onFailure(Throwable t, int errorNo, String strMsg) {
                    // On a network failure the dialog closes and a retry toast is shown. The typed
                    // fields stay filled, so the user can press login again.
                    mProgress.dismiss();
                    CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
                }
            });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back plays the same slide animation and finishes without setting a result here.
        // super.onKeyDown still runs for every key, including back.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            LoginActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
        }


        return super.onKeyDown(keyCode, event);
    }
}
