/*
 * Unchecked exception whose message joins a status code and text; for example, 404 and "Not Found"
 * give "Http 404: Not Found".
 */
package com.king.app.updater.exception;

public class HttpException extends RuntimeException {
    public HttpException(int code, String message) {
        super("Http " + code + ": " + message);
    }
}
