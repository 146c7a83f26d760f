// Stand-in for sardine-android's OkHttpSardine: PROPFIND, MKCOL and PUT with basic
// credentials.
package com.thegrizzlylabs.sardineandroid.impl;

import java.io.IOException;

import com.thegrizzlylabs.sardineandroid.Sardine;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpSardine implements Sardine {

    private final OkHttpClient client;
    private String authorization;

    public OkHttpSardine(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void setCredentials(String username, String password) {
        authorization = Credentials.basic(username, password);
    }

    @Override
    public boolean exists(String url) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).header("Depth", "0").method("PROPFIND", null);
        try (Response response = call(builder)) {
            if (response.code() == 404) {
                return false;
            }
            check(response);
            return true;
        }
    }

    @Override
    public void createDirectory(String url) throws IOException {
        try (Response response = call(new Request.Builder().url(url).method("MKCOL", null))) {
            check(response);
        }
    }

    @Override
    public void put(String url, byte[] data) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        try (Response response = call(new Request.Builder().url(url).put(body))) {
            check(response);
        }
    }

    private Response call(Request.Builder builder) throws IOException {
        if (authorization != null) {
            builder.header("Authorization", authorization);
        }
        return client.newCall(builder.build()).execute();
    }

    private static void check(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException(response.request().method() + " " + response.request().url() + ": " + response.code() + " " + response.message());
        }
    }
}
