package cn.dorteza.yddstation.network;

/**
 * Callback of FinalHttp, called on the main thread. onSuccess receives the reply body as a
 * String; onFailure receives the HTTP status (0 when no reply came) and a message.
 */
public abstract class AjaxCallBack<T> {

    protected void onStart() {
    }

    protected void onSuccess(T t) {
    }

    protected void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
