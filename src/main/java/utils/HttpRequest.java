/*
 * Sends GET and form POST requests through a copy of OkGo's shared OkHttp client carrying a
 * per-host cookie jar. Each request takes OkGo's common headers first and then any per-call
 * headers. Asynchronous calls go through enqueue, which hands the body or an error text to
 * deliver; blocking calls use bodyOf or return the raw Response.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import callback.HttpCallback;

import com.lcw.easydownload.MApplication;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests over the app's OkHttp client with the common headers set at start. The server's
 * session cookie is kept in the preferences, so a saved login keeps its session after a restart. Callbacks run on the main thread; the methods that
 * return a value block and give null on any failure.
 */
public class HttpRequest {

    /**
     * In-memory cookies keyed by host name only, filled lazily from preferences by loadForRequest
     * and replaced by saveFromResponse; a concurrent map because the jar is called from whichever
     * threads run the calls.
     */
    private static final Map<String, List<Cookie>> COOKIES = new ConcurrentHashMap<>();

    private static final CookieJar COOKIE_JAR = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Each response replaces the host's whole list with that response's cookies, in memory
            // and in preferences alike.
            COOKIES.put(url.host(), cookies);
            StringBuilder saved = new StringBuilder();
            for (Cookie cookie : cookies) {
                // Each cookie is stored as its Set-Cookie style text, one per line, so
                // loadForRequest can split on newlines and rebuild it with Cookie.parse.
                saved.append(cookie).append('\n');
            }
            PreferenceUtil.put(MApplication.getInstance(), "COOKIES_" + url.host(), saved.toString());
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = COOKIES.get(url.host());
            // Preferences are read only on the first request to a host since start; afterwards the
            // cached list is used, even when it is empty.
            if (cookies == null) {
                cookies = new ArrayList<>();
                for (String saved : PreferenceUtil.get(MApplication.getInstance(), "COOKIES_" + url.host(), "").split("\n")) {
                    Cookie cookie = Cookie.parse(url, saved);
                    // Lines that Cookie.parse cannot read give null and are skipped.
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
                COOKIES.put(url.host(), cookies);
            }
            return cookies;
        }
    };

    private static OkHttpClient client() {
        // A new client is built per call, but newBuilder keeps sharing OkGo's connection pool and
        // dispatcher while swapping in this cookie jar.
        return OkGo.getInstance().getOkHttpClient().newBuilder().cookieJar(COOKIE_JAR).build();
    }

    private Request.Builder builder(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            // header() replaces any earlier value of the same name, so the per-call headers added
            // next win over common ones.
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    private Request postRequest(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field, since FormBody.Builder.add does not take
            // null.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder(url, Collections.<String, String>emptyMap()).post(form.build()).build();
    }

    public void get(String url, HttpCallback callback) {
        try {
            enqueue(builder(url, Collections.<String, String>emptyMap()).build(), callback);
        } catch (IllegalArgumentException e) {
            deliver(callback, null, e.getMessage());
        }
    }

    public void post(String url, Map<String, String> params, HttpCallback callback) {
        try {
            enqueue(postRequest(url, params), callback);
        } catch (IllegalArgumentException e) {
            deliver(callback, null, e.getMessage());
        }
    }

    public String get(String url) {
        return bodyOf(getWithHeaders(url, Collections.<String, String>emptyMap()));
    }

    public String post(String url, Map<String, String> params) {
        try {
            return bodyOf(client().newCall(postRequest(url, params)).execute());
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public Response getResponse(String url) {
        // The caller owns the returned Response and must close it; null means the url was invalid
        // or the call failed.
        return getWithHeaders(url, Collections.<String, String>emptyMap());
    }

    public Response getWithHeaders(String url, Map<String, String> headers) {
        try {
            // Non-2xx responses are still returned here; only bodyOf filters by status.
            return client().newCall(builder(url, headers).build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String bodyOf(Response response) {
        if (response == null) {
            return null;
        }
        // try-with-resources closes the response whatever its status, which releases its
        // connection.
        try (Response r = response) {
            return r.isSuccessful() ? r.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void enqueue(Request request, final HttpCallback callback) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, "网络请求失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // The body is read before the status check so the response is consumed either
                    // way; on a non-2xx status it is discarded and only the code is reported.
                    String body = r.body().string();
                    if (r.isSuccessful()) {
                        deliver(callback, body, null);
                    } else {
                        deliver(callback, null, "网络请求失败：HTTP " + r.code());
                    }
                } catch (IOException e) {
                    deliver(callback, null, "网络请求失败：" + e.getMessage());
                }
            }
        });
    }

    private static void deliver(final HttpCallback callback, final String body, final String error) {
        // A Handler on the main looper is made per delivery, so callbacks run on the UI thread in
        // the order they were posted, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
