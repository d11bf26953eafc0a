/*
 * Each provider's SDK first yields an open id and an access token, and where it can a nickname and
 * avatar. All three paths then end in the same server call, and its answer decides between storing
 * the member and opening the bind screen. The Sina and WeChat flows finish outside this class, so
 * static fields hold their state: the calling screen must pass activity results to mSsoHandler,
 * and WXEntryActivity must call onWechatAuth. Only one WeChat login can wait at a time, because a
 * new call replaces the stored callback.
 */
package cn.dorteza.yddstation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.model.bean.UserBean;
import cn.dorteza.yddstation.model.entity.UserEntity;
import cn.dorteza.yddstation.network.AjaxCallBack;
import cn.dorteza.yddstation.network.AjaxParams;
import cn.dorteza.yddstation.network.FinalHttp;
import cn.dorteza.yddstation.share.sinaweibo.AccessTokenKeeper;
import cn.dorteza.yddstation.share.sinaweibo.AuthDialogListener;
import cn.dorteza.yddstation.ui.user.AuthLoginActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Set;

/**
 * Log-in with a Sina Weibo, QQ or WeChat identity. The identity goes to loginByThirdparty: a
 * member bound to it is stored as a password login stores it and onLoginSuccess follows; an
 * identity no member has yet opens AuthLoginActivity, to bind an account or register. A cancel,
 * an SDK error or a failed request calls onException.
 */
public class OneKeySignHelper {

	/**
	 * Sent together with the app id to exchange a WeChat login code for a token.
	 */
	private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	/** The Weibo authorizer in progress; the calling screen hands it its activity results. */
	public static SsoHandler mSsoHandler;

	/** The WeChat login waiting for WXEntryActivity. */
	private static LoginSuccess wechatLogin;

	public interface LoginSuccess {
		void onLoginSuccess();

		void onException();
	}

	/**
	 * The context must be an Activity, because the SSO handler is built on it; once authorization
	 * succeeds, the token is read from AccessTokenKeeper.
	 */
	public static void signInBySina(final Context context, final LoginSuccess callback) {
		WeiboAuth weiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "http://redirect.example/", "all");
		mSsoHandler = new SsoHandler((Activity) context, weiboAuth);
		mSsoHandler.authorize(new AuthDialogListener() {
			@Override
			public void onSuccess() {
				Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(context);
				// Weibo gives no nickname or avatar on this path, so both are sent empty.
				loginByThirdparty(context, "Sina", token.getUid(), token.getToken(), "", "", callback);
			}

			@Override
			public void onFail() {
				callback.onException();
			}
		});
	}

	/**
	 * The context must be an Activity for the Tencent login; the Tencent instance is the one the
	 * application holds.
	 */
	public static void loginByQQSDK(final Context context, final LoginSuccess callback) {
		final Tencent tencent = YddStationApplicaotion.mTencent;
		tencent.login((Activity) context, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				final String openId = tencent.getOpenId();
				final String accessToken = tencent.getQQToken().getAccessToken();
				// The open id and the login time are stored before the profile call, so they are
				// kept even if that call fails.
				YddSharePreference.putQQToken(context, openId);
				YddSharePreference.putQQInserTime(context, System.currentTimeMillis());
				new UserInfo(context, tencent.getQQToken()).getUserInfo(new IUiListener() {
					@Override
					public void onComplete(Object info) {
						JSONObject json = (JSONObject) info;
						YddSharePreference.putQQInfo(context, json.toString());
						// figureurl_qq_2 is the avatar field read from the QQ profile; optString
						// returns "" for missing fields.
						loginByThirdparty(context, "QQ", openId, accessToken, json.optString("nickname"),
								json.optString("figureurl_qq_2"), callback);
					}

					@Override
					public void onError(UiError e) {
						// A failed or cancelled profile lookup still logs in, only without
						// nickname and avatar.
						loginByThirdparty(context, "QQ", openId, accessToken, "", "", callback);
					}

					@Override
					public void onCancel() {
						loginByThirdparty(context, "QQ", openId, accessToken, "", "", callback);
					}
				});
			}

			@Override
			public void onError(UiError e) {
				// An error or a cancel at the login step itself ends the attempt.
				callback.onException();
			}

			@Override
			public void onCancel() {
				callback.onException();
			}
		});
	}

	/** Asks the WeChat app for a login code; its answer comes through WXEntryActivity to onWechatAuth. */
	public static void loginByWechat(Context context, LoginSuccess callback) {
		// The callback is stored before the request, because WeChat answers in another activity
		// that has no reference back to it.
		wechatLogin = callback;
		IWXAPI api = WXAPIFactory.createWXAPI(context, ShareManager.WX_APP_ID);
		api.registerApp(ShareManager.WX_APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "yddstation_login";
		api.sendReq(req);
	}

	/**
	 * WeChat's answer to loginByWechat: the code it granted, or null when the user refused. The code
	 * is exchanged at WeChat for the openid and the nickname.
	 */
	public static void onWechatAuth(final Context context, String code) {
		// The callback is taken and cleared first, so a repeated or late answer with no pending
		// login returns here without effect.
		final LoginSuccess callback = wechatLogin;
		wechatLogin = null;
		if (callback == null) {
			return;
		}
		if (code == null) {
			callback.onException();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("appid", ShareManager.WX_APP_ID);
		params.put("secret", WX_APP_SECRET);
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		new FinalHttp().get(Constant.WX_GET_TOKEN, params, new AjaxCallBack<String>() {
			@Override
			protected void onSuccess(String t) {
				// A body that does not parse becomes an empty object, so openid reads as empty and
				// the check below ends in onException.
				JSONObject token = parse(t);
				final String openId = token.optString("openid");
				final String accessToken = token.optString("access_token");
				if (openId.length() == 0) {
					callback.onException();
					return;
				}
				AjaxParams query = new AjaxParams();
				query.put("access_token", accessToken);
				query.put("openid", openId);
				// The second request uses the token and openid to fetch the WeChat profile for
				// nickname and avatar; if it fails, the login continues without them.
				new FinalHttp().get(Constant.WX_GET_USERINFO, query, new AjaxCallBack<String>() {
					@Override
					protected void onSuccess(String t) {
						JSONObject user = parse(t);
						loginByThirdparty(context, "Weixin", openId, accessToken, user.optString("nickname"),
								user.optString("headimgurl"), callback);
					}

					@Override
					protected void onFailure(Throwable t, int errorNo, String strMsg) {
						loginByThirdparty(context, "Weixin", openId, accessToken, "", "", callback);
					}
				});
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				callback.onException();
			}
		});
	}

	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * Shared end of the three flows: posts the identity together with this device's id and the app
	 * type. The avatar is not sent to the server; it only goes to the bind screen.
	 */
	private static void loginByThirdparty(final Context context, final String type, final String openId,
			final String accessToken, final String nickName, final String image, final LoginSuccess callback) {
		AjaxParams params = new AjaxParams();
		params.put("openUuid", openId);
		params.put("thirdPartyType", type);
		params.put("access_token", accessToken);
		params.put("nickName", nickName);
		params.put("loginType", "ANDROID");
		params.put("deviceUuid", NetUtils.getUuid(context));
		params.put("appType", Constant.APP_TYPE);
		new FinalHttp().post(Constant.USER_PARTY_LOGIN_URL, params, new AjaxCallBack<String>() {
			@Override
			protected void onSuccess(String t) {
				UserBean userBean = null;
				try {
					userBean = new Gson().fromJson(t, UserBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// JSON that does not parse, or a missing result, counts as a failure. A successful
				// result with a user is a known member. Any other answer, such as success without
				// a user, means the identity is unbound.
				if (userBean == null || userBean.getResult() == null) {
					callback.onException();
				} else if (userBean.getResult().isSuccess() && userBean.getUser() != null) {
					saveMember(context, userBean);
					callback.onLoginSuccess();
				} else {
					// The extras carry the identity and profile to the bind screen; onLoginSuccess
					// is not called on this path.
					Intent intent = new Intent(context, AuthLoginActivity.class);
					intent.putExtra("com.dorteza.uname", nickName);
					intent.putExtra("com.dorteza.image", image);
					intent.putExtra("com.dorteza.uid", openId);
					intent.putExtra("com.dorteza.access_token", accessToken);
					intent.putExtra("com.dorteza.logintype", type);
					context.startActivity(intent);
				}
			}

			@Override
			protected void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure shows a busy toast before reporting the exception.
				CustomToast.showShortText(context, "网络繁忙，请稍后重试");
				callback.onException();
			}
		});
	}

	/**
	 * Stores the member's id, contact fields and photo paths, sets the app-wide memberId, and
	 * registers the member id as the push alias.
	 */
	private static void saveMember(Context context, UserBean userBean) {
		UserEntity user = userBean.getUser();
		YddSharePreference.putMemberId(context, user.getMemberId());
		YddSharePreference.putUserName(context, user.getName());
		YddSharePreference.putUserEmail(context, user.getEmail());
		YddSharePreference.putUserMobile(context, user.getMobile());
		YddSharePreference.putUserContent(context, "userPhotopath_m", user.getPhotopath_m());
		YddSharePreference.putUserContent(context, "userPhotopath_s", user.getPhotopath_s());
		if (userBean.getUserinfoAnalyse() != null) {
			YddSharePreference.putContent(context, "userinfo", userBean.getUserinfoAnalyse());
		}
		if (userBean.getAccesstoken() != null) {
			YddSharePreference.putContent(context, "userinfo", userBean.getAccesstoken());
		}
		YddStationApplicaotion.memberId = user.getMemberId();
		// Push is resumed, if it was stopped, before the alias is set.
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		}
		JPushInterface.setAlias(context, user.getMemberId(), new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
			}
		});
	}
}
