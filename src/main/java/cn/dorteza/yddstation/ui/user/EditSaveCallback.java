/*
 * Finishes the edit screen with the saved text once the server confirms the update; on an error
 * reply or a network failure it stays open and shows a toast.
 */
package cn.dorteza.yddstation.ui.user;

import android.app.Activity;
import android.content.Intent;

import cn.dorteza.yddstation.model.Result;
import cn.dorteza.yddstation.network.HttpEventListener;
import cn.dorteza.yddstation.utils.CustomToast;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reply of the profile update: on success the edited value goes back to the profile screen.
 */
class EditSaveCallback implements HttpEventListener {
	private final EditContentActivity activity;
	private final String text;

	EditSaveCallback(EditContentActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject data) {
		Result result = new Gson().fromJson(data.toString(), Result.class).getResult();
		if (result == null || !result.isSuccess()) {
			// Prefers the server's own error message and falls back to the generic save-failed
			// text.
			CustomToast.showShortText(activity, result != null && result.getErrorMsg() != null
					? result.getErrorMsg() : "保存失败，请稍后重试");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("cn.dorteza.yddstation.modify.content", text);
		// Sends the activity's parameter back alongside the text under fixed keys, so the caller
		// reads both from the result intent.
		intent.putExtra("cn.dorteza.yddstation.parameter", activity.parameter);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure() {
		CustomToast.showShortText(activity, "保存失败，请稍后重试");
	}
}
