// Stand-in for OkGo's Response: handed to onSuccess once the call's body has been converted; the
// app reads nothing from it.
package com.lzy.okgo.model;

public class Response<T> {
}
