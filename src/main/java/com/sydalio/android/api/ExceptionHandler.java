/*
 * Process-wide handler that turns API failures into user feedback. init must run before
 * getInstance, which otherwise throws IllegalStateException, and each init call replaces the
 * instance. handle sorts a throwable by type and passes server errors to handleServerException.
 * That method always toasts the server message, then logs the user out or asks for activation
 * according to the ErrorCode value.
 */
package com.sydalio.android.api;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.lzx.applib.utils.NetworkUtil;
import com.lzx.applib.utils.ToastUtil;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * <br> ClassName:   ExceptionHandler
 * <br> Description: 网络异常处理
 */
public class ExceptionHandler {

    public static final String TAG = "ExceptionHandler";

    private static boolean init = false;
    private static ExceptionHandler instance;

    public static void init(Context context) {
        init = true;
        instance = new ExceptionHandler(context);
    }

    public static ExceptionHandler getInstance() {
        if (!init)
            throw new IllegalStateException("ExceptionHandler should be inited before uesd!!!!");
        else
            return instance;
    }

    private ExceptionHandler(Context context) {

    }

    public void handle(Throwable e) {
        if (e instanceof HttpException) {
            // HTTP 错误不做处理
        } else if (e instanceof JsonParseException) {
            // 解析错误不做处理
        } else if (e instanceof ServerException) {
            handleServerException((ServerException) e);
        } else if (e instanceof IOException) {
            // An IOException is toasted as a network error only when the device is offline;
            // otherwise it is dropped silently.
            if (!NetworkUtil.isConnected(LSEApplication.context))
                ToastUtil.getInstance().toast(R.string.net_error);
        }
    }

    public void handleServerException(ServerException serverException) {
        ToastUtil.getInstance().toast(serverException.status);
        // Codes not listed here only get the toast.
        switch (serverException.code) {
            case ErrorCode.NO_LOGIN:
            case ErrorCode.ANOTHER_DEVICE_LOGIN:
            case ErrorCode.ACCOUNT_FORBIDDEN:
            case ErrorCode.LOGIN_TIME_OUT:
                UserManager.logout(serverException.status);
                break;
            case ErrorCode.NO_ACTIVATE:
            case ErrorCode.ACTIVATE_TIMEOUT:
                UserManager.needActivate(serverException.status);
                break;
        }
    }

}
