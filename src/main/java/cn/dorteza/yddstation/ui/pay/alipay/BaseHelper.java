package cn.dorteza.yddstation.ui.pay.alipay;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialog helper shared by the submit and payment screens.
 */
public class BaseHelper {

    /**
     * Shows a progress dialog and returns it so the caller can dismiss it.
     */
    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
                                              boolean indeterminate, boolean cancelable) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }
}
