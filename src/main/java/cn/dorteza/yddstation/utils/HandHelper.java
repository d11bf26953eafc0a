/*
 * Builds and sends plain Message objects to a given Handler. It puts an integer code in arg1
 * rather than what, and toast text in obj.
 */
package cn.dorteza.yddstation.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class HandHelper {

	public static Handler handler;

	public static Message getMsg(int i) {
		Message m = new Message();
        m.arg1 =  i;
		return m;
	}

	public static void send(Handler h, Message m) {
		h.sendMessage(m);

	}

	public static void sendMsg(Handler h, int what) {
		Message m = new Message();
		m.arg1 = what;
		h.sendMessage(m);
	}

	/**
	 * This lazily creates one shared Handler, bound to the Looper of the thread that first calls
	 * it.
	 */
	public static Handler getHandler() {
		if (handler == null)
			handler = new Handler();

		return handler;

	}

	public static void sendToast(Handler h, String msg) {
		Message m = new Message();
		m.obj = msg;
		h.sendMessage(m);

	}

	public static void sendToast(Context c, Handler h, int msg) {
		Message m = new Message();
		String toastStr =  c.getResources().getString(msg);
		m.obj = toastStr;
		h.sendMessage(m);
	}

}
