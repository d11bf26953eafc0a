package cn.dorteza.yddstation.utils.calendar;

import android.content.Context;

public class DpTransferPxUtils {

	/** dp to pixels on this screen, rounded. */
	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + (dp < 0 ? -0.5f : 0.5f));
	}
}
