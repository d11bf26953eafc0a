package cn.dorteza.yddstation.share.sinaweibo;

import android.os.Bundle;

import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Weibo sign-in result: a valid token is saved (with the Weibo uid) and onSuccess is called;
 * an invalid token, an error or a cancel calls onFail.
 */
public abstract class AuthDialogListener implements WeiboAuthListener {

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        if (token != null && token.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(YddStationApplicaotion.mContext, token);
            YddSharePreference.putWeiboUid(YddStationApplicaotion.mContext, token.getUid());
            onSuccess();
        } else {
            onFail();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        onFail();
    }

    @Override
    public void onCancel() {
        onFail();
    }

    public abstract void onSuccess();

    public void onFail() {
    }
}
