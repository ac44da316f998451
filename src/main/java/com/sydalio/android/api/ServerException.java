/*
 * Exception carrying a non-OK response's code and message from BaseSubscriber to ExceptionHandler.
 */
package com.sydalio.android.api;

public class ServerException extends IllegalStateException {

    public int code;
    public String status;

    public ServerException(int code, String status) {
        this.code = code;
        this.status = status;
    }

    public static final int CODE_OK = 0;
}
