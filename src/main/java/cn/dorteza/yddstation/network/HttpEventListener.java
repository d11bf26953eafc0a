package cn.dorteza.yddstation.network;

import org.json.JSONObject;

/**
 * Callback of HttpClient, called on the main thread: onStart before the request, then onSuccess
 * with the reply parsed as a JSON object, or onFailure when the request or the parse fails.
 */
public interface HttpEventListener {

    void onStart();

    void onSuccess(JSONObject data);

    void onFailure();
}
