package cn.dorteza.yddstation.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON client over FinalHttp: the listener gets the reply parsed as a JSONObject; a reply that is
 * not a JSON object counts as a failure.
 */
public class HttpClient {

    public void request(String url, HttpEventListener listener) {
        new FinalHttp().send(url, null, new JsonCallBack(listener));
    }

    public void upload(String url, ParamsBody body, HttpEventListener listener) {
        new FinalHttp().send(url, body, new JsonCallBack(listener));
    }

    private static class JsonCallBack extends AjaxCallBack<String> {
        private final HttpEventListener listener;

        JsonCallBack(HttpEventListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onStart() {
            listener.onStart();
        }

        @Override
        protected void onSuccess(String t) {
            JSONObject data;
            try {
                data = new JSONObject(t);
            } catch (JSONException e) {
                listener.onFailure();
                return;
            }
            listener.onSuccess(data);
        }

        @Override
        protected void onFailure(Throwable t, int errorNo, String strMsg) {
            listener.onFailure();
        }
    }
}
