// Stand-in for OkGo's GetRequest: a GET through OkGo's client with the common headers.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class GetRequest {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /** Runs the call in the background; the callback hears of a success on the main thread. */
    public <T> void execute(final Callback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    callback.convertResponse(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<T>());
                        }
                    });
                } catch (Exception e) {
                    // a failed conversion is not reported either
                } finally {
                    response.close();
                }
            }
        });
    }
}
