// Stand-in for OkGo's HttpLoggingInterceptor: once a print level is set, logs each call through
// java.util.logging with its headers and text bodies.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    /**
     * Only BODY exists here, while OkGo's Level also has NONE, BASIC and HEADERS.
     */
    public enum Level {
        BODY
    }

    private final Logger logger;
    private Level printLevel;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == null) {
            return chain.proceed(request);
        }
        // Request bodies are not logged, though OkGo logs them at BODY.
        logger.log(colorLevel, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        StringBuilder log = new StringBuilder("<-- " + response.code() + " " + request.url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)\n" + response.headers());
        MediaType type = response.body() != null ? response.body().contentType() : null;
        if (type != null && ("text".equals(type.type()) || type.subtype().contains("json"))) {
            log.append(response.peekBody(64 * 1024).string());
        }
        logger.log(colorLevel, log.toString());
        return response;
    }
}
