/*
 * Parses the upload reply with Gson into a UserBean, stores the returned avatar paths in the user
 * preferences and reports the outcome in a toast.
 */
package cn.dorteza.yddstation.ui.user;

import cn.dorteza.yddstation.app.YddSharePreference;
import cn.dorteza.yddstation.model.bean.UserBean;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of the avatar upload: {result, user{photopath_m, photopath_s}}; keeps the new paths.
 */
class AvatarUploadCallback implements HttpEventListener {
	private final EditUserInfoActivity activity;

	AvatarUploadCallback(EditUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		UserBean bean = new Gson().fromJson(data.toString(), UserBean.class);
		// A missing or unsuccessful result takes the same path as a network failure, sharing its
		// toast.
		if (bean.getResult() == null || !bean.getResult().isSuccess()) {
			onFailure();
			return;
		}
		// Without a user object no paths are stored, yet the success toast still shows.
		if (bean.getUser() != null) {
			YddSharePreference.putUserContent(activity, "userPhotopath_m", bean.getUser().getPhotopath_m());
			YddSharePreference.putUserContent(activity, "userPhotopath_s", bean.getUser().getPhotopath_s());
		}
		CustomToast.showShortText(activity, "头像修改成功");
	}

	@Override
	public void onFailure() {
		CustomToast.showShortText(activity, "头像上传失败，请稍后重试");
	}
}
