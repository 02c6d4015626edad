/*
 * Base RxJava observer for server replies wrapped in BaseResp. onNext passes the data to the
 * subclass's onHandleSuccess only when the code is 0; otherwise it logs the reply and toasts its
 * message. Transport errors are logged and toasted in onError. Subscription and completion do
 * nothing.
 */
package com.telmevel.tools.handler;

import android.content.Context;

import com.telmevel.tools.model.response.BaseResp;
import com.telmevel.tools.util.LogUtil;
import com.telmevel.tools.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Description: 统一处理返回，code 为 0 时交给 onHandleSuccess
 */

public abstract class BaseObserver<T> implements Observer<BaseResp<T>> {

    private static final int SUCCESS_CODE = 0;

    private Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResp<T> baseResp) {
        // A null code counts as failure, and the null check avoids unboxing null. On success the
        // data can still be null, which AlbumModelImpl treats as an empty page.
        if (baseResp.getCode() != null && baseResp.getCode() == SUCCESS_CODE) {
            onHandleSuccess(baseResp.getData());
        } else {
            LogUtil.d("Request failed:" + baseResp);
            // The toast needs the context given at construction.
            ToastUtil.show(context, "Request failed: " + baseResp.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d(e);
        ToastUtil.show(context, "Network error, please try again later");
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onHandleSuccess(T t);
}
