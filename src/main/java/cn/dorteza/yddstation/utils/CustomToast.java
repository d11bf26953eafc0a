/*
 * Shows toasts, one shared progress dialog and the app's version name through static helpers. The
 * two makeToast overloads share one flag that drops further calls for three seconds after a toast
 * is shown. The showShortText and showLongText helpers are not throttled.
 */
package cn.dorteza.yddstation.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

public class CustomToast {
	Context mContext;
	public static ProgressDialog pd;
	static boolean canToast = true;
	/**
	 * This handler is created when the class is initialised, so it binds to the Looper of
	 * whichever thread first touches CustomToast. That thread must have a Looper, and the reset
	 * Runnables run on it.
	 */
	public static Handler handler = new Handler();

	public static void makeToast(Context context, String Msg) {
		if (canToast) {
			Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
			// This closes the gate: a second makeToast within 3000 ms, from either overload,
			// returns without showing anything. The Runnable below reopens it.
			canToast = !canToast;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					canToast = !canToast;
				}
			}, 3000);

		}
	}

	public static void makeToast(Context context, int Msg) {
		if (canToast) {
			Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
			canToast = !canToast;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					canToast = !canToast;
				}
			}, 3000);

		}
	}

	/**
	 * 
	 * showShortText(显示一个短时间消息). <br/>
	 * 
	 * @Title: showShortText
	 * @param context
	 * @param stringResId
	 */
	public static void showShortText(Context context, int stringResId) {
		// Any exception, such as an unknown resource id, is swallowed and no toast appears.
		try {
			Toast.makeText(context, context.getString(stringResId),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
	}

	public static void showShortText(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongText(Context context, int strId) {
		try {
			Toast.makeText(context, context.getString(strId),
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}

	public static void showLongText(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void createTips(Context context, String ling_ing) {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(true);
		pd.setMessage(ling_ing);
		pd.show();
	}

	/**
	 * This acts only on the dialog that createTips made most recently, because pd is replaced on
	 * each call.
	 */
	public static void dismissTips() {
		if (pd.isShowing())
			pd.dismiss();
	}

	/**
	 * 
	 * @Title:getVerCode
	 * @Description: 获得当前的版本号
	 * @param context
	 * @return String
	 */
	public static String getVerCode(Context context) {
		// The result stays empty if the package lookup fails. The value returned is versionName,
		// not the numeric versionCode.
		String verCode = "";
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

}
