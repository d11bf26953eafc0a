/*
 * Starts activities from a Context, with an optional left slide animation, and closes them with a
 * right slide. Each overload that takes a Class builds a new Intent and stores it in the shared
 * static intent field before starting it. Wherever an animation override or startActivityForResult
 * is used, the Context is cast straight to Activity, so it must be an Activity there or the cast
 * throws.
 */
package cn.dorteza.yddstation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dorteza.yddstation.R;

public class UIHelper {

	/**
	 * Holds the Intent built by the most recent Class-based call; each such call overwrites it.
	 */
	public static Intent intent = null;

	public static void jump(Context context, Intent intent) {
		// The left_in/left_out override always follows the start, so context must be an Activity
		// for this overload.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * 通用的页面跳转
	 *
	 * @param context
	 * @param class1
	 * @param isFinish 是否使用切换动画
	 */
	public static void jump(Context context, Class<?> class1, boolean isFinish) {
		intent = new Intent(context, class1);
		context.startActivity(intent);
		// The flag only decides whether the left slide replaces the default transition; the
		// calling activity is not finished here.
		if (isFinish) {
			((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	/**
	 * 通用的页面跳转
	 *
	 * @param context
	 * @param class1
	 * @param flag
	 */
	public static void jump(Context context, Class<?> class1, int flag) {
		intent = new Intent(context, class1);
		// setFlags replaces any existing flags rather than adding to them, and no animation
		// override follows.
		intent.setFlags(flag);
		context.startActivity(intent);
	}

	/**
	 * 通用的页面跳转
	 *
	 * @param context
	 * @param class1
	 * @param requestCode
	 * @param string
	 */
	public static void jumpForResult(Context context, Class<?> class1, boolean isFinish, int requestCode, String string) {
		intent = new Intent(context, class1);
		// The text travels under the extra key "string" for the started activity to read.
		intent.putExtra("string", string);
		((Activity) context).startActivityForResult(intent, requestCode);
		if (isFinish) {
			((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	public static void jumpForResult(Context context, Intent intent, int requestCode) {
		((Activity) context).startActivityForResult(intent, requestCode);
		((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	public static void jumpForResult(Context context, Class<?> class1, boolean isFinish, int requestCode, Bundle bundle) {
		intent = new Intent(context, class1);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, requestCode);
		if (isFinish) {
			((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	public static void jump(Context context, Class<?> class1, Bundle bundle, boolean isFinish) {
		intent = new Intent(context, class1);
		intent.putExtras(bundle);
		context.startActivity(intent);
		if (isFinish) {
			((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	/**
	 * The caller supplies the enter and exit animation resources, and the context must be an
	 * Activity for the override.
	 */
	public static void jump(Context context, Class<?> class1, int in, int out) {
		intent = new Intent(context, class1);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(in, out);
	}

	/**
	 * 关闭页面并播放退出动画
	 */
	public static void finish(Activity activity) {
		// The override comes after finish() so that the right-side animations apply to the closing
		// transition.
		activity.finish();
		activity.overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

}
