/*
 * Sends GET or POST requests on a shared pool of background threads and hands each reply to an
 * AjaxCallBack through a Handler on the main looper. get appends AjaxParams as a query string,
 * post writes their ParamsBody, and both end in send. send opens the connection, writes any body,
 * reads the status and the UTF-8 reply, and posts one success or failure Runnable back to the main
 * thread.
 */
package cn.dorteza.yddstation.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous HTTP client. Each request runs on a background thread over HttpURLConnection; the
 * callback is called on the main thread (onStart straight away when the request is made there).
 * It may be called from any thread.
 */
public class FinalHttp {

    /**
     * Used for both the connect limit and the read limit, each applied separately, in
     * milliseconds.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Creates threads on demand and reuses idle ones; daemon threads do not keep the process alive
     * while a request is pending.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalHttp");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Bound to the main looper, so every posted callback runs on the main thread whatever thread
     * called send.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void get(String url, AjaxCallBack<?> callBack) {
        send(url, null, callBack);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<?> callBack) {
        send(getUrlWithQueryString(url, params), null, callBack);
    }

    public void post(String url, AjaxCallBack<?> callBack) {
        // An empty body still makes send take the POST path, writing an empty form.
        send(url, new ParamsBody(new HashMap<String, String>()), callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
        send(url, params.body, callBack);
    }

    public static String getUrlWithQueryString(String url, AjaxParams params) {
        if (params == null) {
            return url;
        }
        String query = params.body.toQueryString();
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    /**
     * Callers tidy up between requests with getHttpClient().getConnectionManager()
     * .closeExpiredConnections(). HttpURLConnection's keep-alive cache already drops idle
     * connections by itself, so there is nothing more to close.
     */
    public FinalHttp getHttpClient() {
        return this;
    }

    public FinalHttp getConnectionManager() {
        return this;
    }

    public void closeExpiredConnections() {
    }

    /**
     * GET when body is null, else POST of the body.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void send(final String url, final ParamsBody body, AjaxCallBack<?> callBack) {
        final AjaxCallBack cb = callBack;
        // onStart is run or posted before the request is queued, and the result is posted later to
        // the same handler, so the main thread runs onStart before onSuccess or onFailure.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cb.onStart();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onStart();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (body != null) {
                        body.writeTo(conn);
                    }
                    final int code = conn.getResponseCode();
                    // Any status of 300 or more fails with that status as errorNo, including a
                    // redirect that HttpURLConnection did not follow.
                    if (code >= 300) {
                        final String msg = conn.getResponseMessage();
                        conn.disconnect();
                        result = failure(cb, new IOException("HTTP " + code + " " + msg), code, msg);
                    } else {
                        final String text = read(conn.getInputStream());
                        result = new Runnable() {
                            @Override
                            public void run() {
                                cb.onSuccess(text);
                            }
                        };
                    }
                } catch (IOException e) {
                    result = failure(cb, e, 0, e.toString());
                } catch (RuntimeException e) {
                    // A URL that is not http or https fails the cast to HttpURLConnection with a
                    // ClassCastException, which lands here and is reported as a failure with code
                    // 0.
                    result = failure(cb, e, 0, e.toString());
                }
                // result is set on every path, so exactly one callback is posted per request.
                handler.post(result);
            }
        });
    }

    private static Runnable failure(final AjaxCallBack<?> cb, final Throwable t, final int code, final String msg) {
        return new Runnable() {
            @Override
            public void run() {
                cb.onFailure(t, code, msg);
            }
        };
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The reply is decoded as UTF-8 whatever charset it declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
