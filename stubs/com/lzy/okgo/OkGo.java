// Stand-in for the OkGo HTTP library: a shared OkHttp client with common headers, and the
// requests the app makes through it.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient okHttpClient = new OkHttpClient();
    private final HttpHeaders commonHeaders = new HttpHeaders();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /**
     * Ignored here; OkGo keeps the application as its context.
     */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }
}
