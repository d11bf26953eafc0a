/*
 * Shows the profile returned by a third-party login, passed in as intent extras, and lets the user
 * either link it to an existing account or register a new one. init reads the extras into fields,
 * sets up the toolbar and buttons, and starts loading a rounded avatar. onClick then forwards
 * those same fields to BindExsitAccountActivity or RegisterActivity and finishes this screen.
 * Leaving through the toolbar's left button or the back key calls logout on the application-wide
 * mTencent object when it is set, then finishes.
 */
package cn.dorteza.yddstation.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.app.BaseActivity;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.utils.BitmapHelper;
import cn.dorteza.yddstation.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 第三方登录授权成功界面
 */
public class AuthLoginActivity extends BaseActivity
{

    /**
     * Always filled with a rounded bitmap, taken either from the remote url or from the bundled
     * default drawable.
     */
    private ImageView auth_image;
    private TextView auth_uname;
    private TextView bind_exsit_account;
    private TextView bind_new_account;
    private String name;
    // 头像图片url地址
    private String url;
    /**
     * Kept exactly as received from the intent and forwarded unchanged; it is null if the extra
     * was missing.
     */
    private String uid;
    private String access_token;
    /**
     * onClick forwards only the values "Sina", "QQ" and "Weixin"; any other value is dropped.
     */
    private String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_login);
        init();
    }

    private void init()
    {

        // The extras are read before any view is set up, so the fields are ready when the name
        // label and avatar are filled below.
        name = getIntent().getStringExtra("com.dorteza.uname");
        url = getIntent().getStringExtra("com.dorteza.image");
        uid = getIntent().getStringExtra("com.dorteza.uid");
        access_token = getIntent().getStringExtra("com.dorteza.access_token");
        loginType = getIntent().getStringExtra("com.dorteza.logintype");
        // 标题栏
        Toolbar tool = Toolbar.create(this);
        tool.isShowLeft(true);
        tool.isShowRight(false);
        tool.setTitleText("登录成功");
        // Routes the left button to this activity's onClick, where the left_btn_layout case logs
        // out and finishes.
        tool.left_btn_layout.setOnClickListener(this);

        auth_image = (ImageView)findViewById(R.id.auth_image);
        auth_uname = (TextView)findViewById(R.id.auth_uname);
        bind_exsit_account = (TextView)findViewById(R.id.bind_exsit_account);
        bind_new_account = (TextView)findViewById(R.id.bind_new_account);
        bind_exsit_account.setOnClickListener(this);
        bind_new_account.setOnClickListener(this);
        auth_uname.setText(name);
        // 头像
        if (TextUtils.isEmpty(url))
        {
            // This branch runs when url is empty or null: the default icon is rounded and shown at
            // once, with no network request.
            Bitmap b = BitmapFactory.decodeResource(getResources(),
                    R.drawable.default_hotel_icon);
            // decodeResource can return null; in that case the image view keeps whatever the
            // layout gave it.
            if (b != null)
            {
                Bitmap defBit = BitmapHelper.toRoundBitmap(b);
                auth_image.setImageBitmap(defBit);
            }
        }
        else
        {
            // 图片加载
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Loading is asynchronous and the listener fills auth_image once a result arrives.
            // Failure and cancellation both fall back to the rounded default icon.
            imageLoader.loadImage(url, new ImageLoadingListener()
            {

                @Override
                public void onLoadingStarted(String imageUri,
                                             View view)
                {
                }

                @Override
                public void onLoadingFailed(String imageUri,
                                            View view,
                                            FailReason failReason)
                {
                    Bitmap b = BitmapFactory.decodeResource(getResources(),
                            R.drawable.default_hotel_icon);
                    if (b != null)
                    {
                        Bitmap defBit = BitmapHelper.toRoundBitmap(b);
                        auth_image.setImageBitmap(defBit);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri,
                                              View view,
                                              Bitmap loadedImage)
                {
                    // A null result leaves the view untouched, whereas failure and cancellation
                    // show the default icon.
                    if (loadedImage != null)
                    {
                        Bitmap result = BitmapHelper.toRoundBitmap(loadedImage);
                        auth_image.setImageBitmap(result);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri,
                                               View view)
                {
                    Bitmap b = BitmapFactory.decodeResource(getResources(),
                            R.drawable.default_hotel_icon);
                    if (b != null)
                    {
                        Bitmap defBit = BitmapHelper.toRoundBitmap(b);
                        auth_image.setImageBitmap(defBit);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_btn_layout:
                // The check guards against mTencent being unset, because it is a static field on
                // the application class.
                if (YddStationApplicaotion.mTencent != null)
                {
                    YddStationApplicaotion.mTencent.logout(mContext);
                }
                finish();
                break;
            case R.id.bind_exsit_account:
                Intent i = new Intent(mContext, BindExsitAccountActivity.class);
                i.putExtra("com.dorteza.uname", name);
                // uid is already a String, so String.valueOf only changes a null uid, turning it
                // into the text "null" instead of passing null on.
                i.putExtra("com.dorteza.uid", String.valueOf(uid));
                i.putExtra("com.dorteza.access_token", access_token);
                // For any other loginType, including null, the logintype extra is left off the
                // intent.
                if("Sina".equals(loginType)){
                    i.putExtra("com.dorteza.logintype", "Sina");
                } else if("QQ".equals(loginType)){
                    i.putExtra("com.dorteza.logintype", "QQ");
                } else if("Weixin".equals(loginType)){
                    i.putExtra("com.dorteza.logintype", "Weixin");
                }
                startActivity(i);
                // The transition is set straight after startActivity so that it animates this
                // switch. finish then removes this screen, so pressing back on the next screen
                // does not return here.
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();
                break;
            case R.id.bind_new_account:
                Intent i_1 = new Intent(mContext, RegisterActivity.class);
                i_1.putExtra("com.dorteza.uname", name);
                i_1.putExtra("com.dorteza.uid", String.valueOf(uid));
                i_1.putExtra("com.dorteza.access_token", access_token);
                // Only the registration path forwards the avatar url; the existing-account path
                // sends no image extra.
                i_1.putExtra("com.dorteza.image", url);
                if("Sina".equals(loginType)){
                    i_1.putExtra("com.dorteza.logintype", "Sina");
                } else if("QQ".equals(loginType)){
                    i_1.putExtra("com.dorteza.logintype", "QQ");
                } else if("Weixin".equals(loginType)){
                    i_1.putExtra("com.dorteza.logintype", "Weixin");
                }
                startActivity(i_1);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();
                break;
            default:
                break;
        }

        // Runs after the switch for every view, including after finish has already been called.
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode,
            KeyEvent event)
    {
        // Back is handled here so that the mTencent logout runs before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (YddStationApplicaotion.mTencent != null)
            {
                YddStationApplicaotion.mTencent.logout(mContext);
            }
            finish();
        }

        // Returns false for every key and never calls super, so the finish above is the only back
        // handling.
        return false;
    }

}
