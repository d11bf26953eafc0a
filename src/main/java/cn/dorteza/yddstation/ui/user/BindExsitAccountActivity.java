/*
 * Links a third-party login to an existing account identified by name and password. init takes the
 * third-party nickname, uid, access_token and login type from the intent that AuthLoginActivity
 * sends, and wires up the two fields, their clear icons and the login button. bind validates the
 * input and posts the credentials, together with the third-party data, to the login endpoint. On
 * success it saves the returned user in YddSharePreference, sets YddStationApplicaotion.memberId
 * and registers the member id as the push alias, then finishes. onDestroy always calls logout on
 * the shared mTencent object.
 */
package cn.dorteza.yddstation.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import cn.dorteza.yddstation.utils.Constant;
import cn.dorteza.yddstation.utils.CustomToast;
import cn.dorteza.yddstation.utils.MD5;
import cn.dorteza.yddstation.utils.NetUtils;
import cn.dorteza.yddstation.widget.Toolbar;

import com.google.gson.Gson;

import java.util.Set;

/**
 * 绑定现有的账号
 */
public class BindExsitAccountActivity extends BaseActivity
{
    private EditText account_edittext;
    private EditText password_edittext;
    /**
     * The clear icons for the account and password fields; each one is visible only while its
     * field contains text.
     */
    private ImageView clear_imageview01, clear_imageview02;

    private String name;
    private String uid;
    private String access_token;
    private String loginType;

    /**
     * Filled from the fields on each bind call and read again in the success callback when the
     * login details are saved.
     */
    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_layout);
        init();
    }

    private void init()
    {
        // 标题栏
        Toolbar tool = Toolbar.create(this);
        tool.isShowLeft(true);
        tool.setTitleText("绑定账号");
        tool.back();

        name = getIntent().getStringExtra("com.dorteza.uname");
        uid = getIntent().getStringExtra("com.dorteza.uid");
        access_token = getIntent().getStringExtra("com.dorteza.access_token");
        // Only "Sina", "QQ" or "Weixin" are sent on as thirdPartyType; for any other value no
        // thirdPartyType is sent.
        loginType = getIntent().getStringExtra("com.dorteza.logintype");
        account_edittext = (EditText)findViewById(R.id.account_edittext);
        password_edittext = (EditText)findViewById(R.id.password_edittext);
        clear_imageview01 = (ImageView)findViewById(R.id.clear_imageview01);
        clear_imageview02 = (ImageView)findViewById(R.id.clear_imageview02);
        findViewById(R.id.btn_login).setOnClickListener(this);
        clear_imageview02.setOnClickListener(this);
        clear_imageview01.setOnClickListener(this);
        // The flag decides which clear icon the watcher toggles: "1" for the account field,
        // anything else for the password field.
        editTextListenerAction(account_edittext, "1");
        editTextListenerAction(password_edittext, "2");

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.clear_imageview01:
                if (account_edittext != null)
                {
                    // Setting empty text triggers afterTextChanged, which hides this icon again.
                    account_edittext.setText("");
                }
                break;
            case R.id.clear_imageview02:
                if (password_edittext != null)
                {
                    password_edittext.setText("");
                }
                break;
            case R.id.btn_login:
                // The input is read and checked inside bind, not here.
                bind();
                break;
            default:
                break;
        }

        super.onClick(v);
    }

    /**
     * 添加EditText文本框监听器
     */
    private void editTextListenerAction(EditText editText,
            final String strFlg)
    {

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s,
                    int start,
                    int before,
                    int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s,
                    int start,
                    int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The icon is toggled in afterTextChanged so it matches the final text after every
                // edit, including a programmatic setText.
                if (s.toString().length() > 0)
                {
                    if ("1".equals(strFlg))
                    {
                        clear_imageview01.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        clear_imageview02.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if ("1".equals(strFlg))
                    {
                        // INVISIBLE keeps the icon's space in the layout, so the field does not
                        // shift as text appears and disappears.
                        clear_imageview01.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        clear_imageview02.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void bind()
    {
        closeKeyboard();
        account = account_edittext.getText().toString();
        password = password_edittext.getText().toString();
        // The checks run in the order account, then password, then network. The first one that
        // fails shows a single toast and no request is sent.
        if (TextUtils.isEmpty(account))
        {
            CustomToast.showShortText(mContext, "请填写账号信息");
        }
        else if (TextUtils.isEmpty(password))
        {
            CustomToast.showShortText(mContext, "请填写密码");
        }
        else if (checkNetwork())
        {
            FinalHttp fh = new FinalHttp();
            AjaxParams params = new AjaxParams();
            // openUuid, nickName and access_token come unchanged from the intent extras.
            params.put("openUuid", uid);
            params.put("nickName", name);
            params.put("access_token", access_token);
            if("Sina".equals(loginType)){
                params.put("thirdPartyType", "Sina");
            } else if("QQ".equals(loginType)){
                params.put("thirdPartyType", "QQ");
            } else if("Weixin".equals(loginType)){
                params.put("thirdPartyType", "Weixin");
            }
            params.put("loginname", account);
            // The password is sent only after passing through MD5.encrypt with UTF-8, and that
            // same encoded form is what gets stored on success.
            params.put("loginpassword",
                    MD5.encrypt(password, "UTF-8"));
            params.put("loginType", "ANDROID");
            params.put("deviceUuid", NetUtils.getUuid(mContext));
            params.put("appType", Constant.APP_TYPE);

            // The post is asynchronous; the callbacks below run once the server answers or the
            // request fails.
            fh.post(Constant.USER_LOGIN_V2_URL, params, new AjaxCallBack<String>()
            {

                @Override
                protected void onStart()
                {

                }

                @Override
                protected void onSuccess(String t)
                {
                    Gson gson = new Gson();
                    // Gson returns null for empty input. Any response that is null, not marked
                    // successful, or missing a user falls through to the wrong-credentials toast.
                    UserBean userBean = gson.fromJson(t, UserBean.class);
                    if (userBean != null
                            && userBean.getResult().isSuccess()
                            && userBean.getUser() != null)
                    {
                        UserEntity userEntity = userBean.getUser();
                        YddSharePreference.putMemberId(mContext,
                                userEntity.getMemberId());// memeberId
                        YddSharePreference.putUserName(mContext,
                                userEntity.getName());// 昵称
                        YddSharePreference.putUserEmail(mContext,
                                userEntity.getEmail());// 邮箱
                        YddSharePreference.putUserMobile(mContext,
                                userEntity.getMobile());// 手机号码
                        // Both values were already non-empty when bind sent them, so these checks
                        // pass for a normal bind.
                        if (!TextUtils.isEmpty(password))
                        {
                            YddSharePreference.putUserPassword(
                                    mContext,
                                    MD5.encrypt(password, "UTF-8"));// 密码
                        }
                        if (!TextUtils.isEmpty(account))
                        {
                            YddSharePreference.putUserAccount(mContext, account); // 账户
                        }
                        YddSharePreference.putUserContent(mContext,
                                "userPhotopath_m",
                                userEntity.getPhotopath_m());
                        YddSharePreference.putUserContent(mContext,
                                "userPhotopath_s",
                                userEntity.getPhotopath_s());
                        // The analysis data and the access token are each stored only when the
                        // response includes them.
                        if (userBean.getUserinfoAnalyse() != null)
                        {
                            YddSharePreference.putContent(mContext,
                                    "userinfo",
                                    userBean.getUserinfoAnalyse());
                        }
                        if (userBean.getAccesstoken() != null)
                        {
                            YddSharePreference.putContent(mContext,
                                    "userinfo",
                                    userBean.getAccesstoken());
                        }
                        // Sets the static member id, which CashAccount reads when building its
                        // requests.
                        YddStationApplicaotion.memberId = userEntity.getMemberId();
                        
                        // 推送
                        if (JPushInterface.isPushStopped(mContext)){
                            // Push is resumed first if it had been stopped, so that the alias set
                            // next takes effect for this member.
                            JPushInterface.resumePush(mContext);
                        }
                        // Uses the member id as the push alias; the callback ignores the result.
                        JPushInterface.setAlias(mContext, userEntity.getMemberId(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                            }
                        });
                        
                        // Closes this screen after a successful bind. AuthLoginActivity already
                        // finished itself when it started this one.
                        finish();
                    }
                    else
                    {
                        // Shown for both a rejected login and a null parse result.
                        CustomToast.showShortText(mContext, "用户名或密码错误");
                    }
                }

                @Override
                protected void onFailure(Throwable t,
                        int errorNo,
                        String strMsg)
                {
                    // Every transport failure gives the same busy message, whatever errorNo or
                    // strMsg contain.
                    CustomToast.showShortText(mContext, "网络繁忙，请稍后重试");
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        // Runs on every destroy, so mTencent logout happens whenever this screen closes, whether
        // or not the bind succeeded.
        if (YddStationApplicaotion.mTencent != null)
        {
            YddStationApplicaotion.mTencent.logout(mContext);
        }
        super.onDestroy();
    }
}
