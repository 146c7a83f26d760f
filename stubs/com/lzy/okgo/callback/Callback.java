// Stand-in for OkGo's callback: converts the OkHttp response off the main thread, then reports
// success on the main thread; a failed call reports nothing, as the app listens for no errors.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class Callback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Exception;

    public abstract void onSuccess(Response<T> response);
}
