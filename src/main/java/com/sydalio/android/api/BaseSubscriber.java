/*
 * Base RxJava subscriber for API calls: every response is logged as JSON, and onError routes
 * failures to ExceptionHandler.
 */
package com.sydalio.android.api;

import com.google.gson.Gson;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.utils.LogUtil;

import rx.Subscriber;

/**
 * <br> ClassName:   BaseSubscriber
 * <br> Description: Subscriber基类
 */
public abstract class BaseSubscriber<T> extends Subscriber<ApiResponse<T>> {

    public static final String TAG = "BaseSubscriber";

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtil.i(TAG, "onError() called with: e = [" + e + "]");
        e.printStackTrace();
        ExceptionHandler.getInstance().handle(e);
    }

    @Override
    public final void onNext(ApiResponse<T> tApiResponse) {
        LogUtil.printJSON(new Gson().toJson(tApiResponse));
        if (!tApiResponse.isOK()) {
            throw new ServerException(tApiResponse.code, tApiResponse.msg);
        }
        onSuccess(tApiResponse);
    }

    protected abstract void onSuccess(ApiResponse<T> tApiResponse);

}
