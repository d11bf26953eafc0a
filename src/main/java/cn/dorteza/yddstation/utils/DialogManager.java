/*
 * Keeps one app-wide spinner dialog in a static field and builds simple confirm dialogs from
 * string resources. Each showDialog call dismisses the previous spinner before creating the next
 * one.
 */
package cn.dorteza.yddstation.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * DialogManager 简介: 处理全局对话框. 作用: 显示对话框与消除对话框
 */
public class DialogManager {
	public static ProgressDialog dialog;

	public static AlertDialog.Builder builder;

	public static void showDialog(Context context, String msg) {
		// Without this step, the old dialog would stay on screen with no reference left to dismiss
		// it.
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(msg);
		dialog.show();
	}

	public static void showDialog(Context context, int msgId) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(context.getResources().getString(msgId));
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}


	public static void show(Context context, int title, int PositiveTitle,
			int NegativeTitle, DialogInterface.OnClickListener listener) {
		builder = new AlertDialog.Builder(context);
		builder.setMessage(title);
		builder.setPositiveButton(PositiveTitle, listener);
		// A null listener means the negative button only closes the dialog.
		builder.setNegativeButton(NegativeTitle, null);
		builder.create().show();
	}

}
