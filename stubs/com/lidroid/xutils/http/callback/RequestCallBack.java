/*
 * Stand-in for the RequestCallBack of xUtils 2.x (com.lidroid.xutils), which no Maven Central
 * package serves. HttpUtils calls every method on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Before the connection is opened. */
    public void onStart() {
    }

    /** As bytes arrive. On a resumed download both counts include the bytes already on disk. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** After HttpHandler.cancel() stopped the request. */
    public void onCancelled() {
    }
}
