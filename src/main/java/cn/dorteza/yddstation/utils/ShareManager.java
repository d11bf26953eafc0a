/*
 * Builds the parameters each target expects from one WXEntity and hands them to the QQ or WeChat
 * SDK. Results of QQ and Qzone shares go to the given listener; WeChat sends get no callback here.
 * The WeChat path may first load the picture asynchronously, so the send can happen after
 * shareWechat has returned.
 */
package cn.dorteza.yddstation.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.wxapi.WXEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

/**
 * Shares a page (WXEntity: wxTitle, wxDesc, wxText, wxWebUrl, wxImg) to QQ, Qzone or WeChat.
 */
public class ShareManager {

	/**
	 * OneKeySignHelper also uses this id to register with WeChat for login.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/** The Qzone share in progress; its screen releases it when it closes. */
	public static QzoneShare mQzoneShare;

	/** The result of a QQ or Qzone share. */
	public interface QQShareListener extends IUiListener {
	}

	public static void shareQQ(Activity activity, WXEntity entity, QQShareListener listener) {
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, entity.getWxTitle());
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, entity.getWxDesc());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, entity.getWxWebUrl());
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, entity.getWxImg());
		// The app-name slot of a QQ share carries wxText.
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, entity.getWxText());
		new QQShare(activity, YddStationApplicaotion.mTencent.getQQToken()).shareToQQ(activity,
				params, listener);
	}

	public static void shareQzone(Activity activity, WXEntity entity, QQShareListener listener) {
		Bundle params = new Bundle();
		// Qzone takes image-text shares with a list of image addresses rather than a single one.
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, entity.getWxTitle());
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, entity.getWxDesc());
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, entity.getWxWebUrl());
		ArrayList<String> images = new ArrayList<String>();
		// Without a picture the list stays empty rather than holding null.
		if (entity.getWxImg() != null) {
			images.add(entity.getWxImg());
		}
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
		// Kept in the static field so the share can still be reached after this method returns.
		mQzoneShare = new QzoneShare(activity, YddStationApplicaotion.mTencent.getQQToken());
		mQzoneShare.shareToQzone(activity, params, listener);
	}

	/**
	 * Sends the page to a WeChat chat (session) or to the moments; with withImage the picture
	 * wxImg is loaded first and sent as the thumbnail.
	 */
	public static void shareWechat(Activity activity, final boolean session, final WXEntity entity,
			boolean withImage) {
		final IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		// A text-only share is sent at once when no picture is wanted or wxImg is null or empty.
		if (!withImage || entity.getWxImg() == null || entity.getWxImg().length() == 0) {
			sendWechat(api, session, entity, null);
			return;
		}
		ImageLoader.getInstance().loadImage(entity.getWxImg(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				sendWechat(api, session, entity, loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed load still shares, only without the thumbnail.
				sendWechat(api, session, entity, null);
			}
		});
	}

	private static void sendWechat(IWXAPI api, boolean session, WXEntity entity, Bitmap thumb) {
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(entity.getWxWebUrl()));
		msg.title = entity.getWxTitle();
		msg.description = entity.getWxDesc();
		if (thumb != null) {
			// The thumbnail is forced to 100 by 100 pixels, so a non-square picture is stretched.
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds makes the transaction tag unique.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// With session true the page goes to a chat; otherwise it goes to the moments timeline.
		req.scene = session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
}
