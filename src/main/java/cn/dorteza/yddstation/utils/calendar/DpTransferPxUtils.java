package cn.dorteza.yddstation.utils.calendar;

import android.content.Context;

/** dp to pixels for the screen's density. */
public class DpTransferPxUtils {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
