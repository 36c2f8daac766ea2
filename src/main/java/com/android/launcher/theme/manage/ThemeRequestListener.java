/*
 * Relays the outcome of a beauty info request to OnlineThemeFragment by posting a Message on the
 * fragment's handler, so the fragment acts on the results on that handler's thread. Each callback
 * logs what it got, takes a pooled Message and sets a code that tells the three outcomes apart.
 * The error text, or the result group, travels in obj. The fragment's handler must exist whenever
 * a callback can arrive, since every callback dereferences it.
 */
package com.android.launcher.theme.manage;

import android.os.Message;
import android.util.Log;

import com.android.launcher.proto.BeautyGroup;
import com.android.launcher.net.request.BeautyInfoListener;

/**
 * Turns request callbacks into fragment handler messages: onError posts 17664, onSuccess posts
 * 17666 with the group, which may be null, and onFailure posts 17665.
 */
class ThemeRequestListener implements BeautyInfoListener {
	
	/**
	 * The only target of the messages; every callback reaches its handler through it.
	 */
	final OnlineThemeFragment fragment;
	ThemeRequestListener(OnlineThemeFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onError(final int errCode, final String errorMsg) {
        Log.e("ReqBeautyInfoListener", "onNetError errCode :" + errCode + " errorMsg :" + errorMsg);

        // Message.obtain takes a message from the shared pool instead of allocating one for each
        // callback.
        Message handlerMsg = Message.obtain();
        handlerMsg.what = 17664;
        handlerMsg.obj = errorMsg;
        fragment.handler.sendMessage(handlerMsg);
    }

    @Override
    public void onSuccess(BeautyGroup szGroupElems, String rawData) {
        // The log reports the group count, or says which of the group and its groups array is
        // null, without failing on either.
        Log.e(
                "ReqBeautyInfoListener",
                "onReqSucceed szGroupElems.len = " + (null != szGroupElems ? (null != szGroupElems.groups ? szGroupElems.groups.length
                        : " szGroupElems.groups == null !") : " szGroupElems == null !"));

        Message handlerMsg = Message.obtain();
        handlerMsg.what = 17666;
        handlerMsg.obj = szGroupElems;
        fragment.handler.sendMessage(handlerMsg);
    }

    @Override
    public void onFailure(final int errCode, final String errorMsg) {
        Log.e("ReqBeautyInfoListener", "onReqFailed statusCode :" + errCode + " errorMsg: " + errorMsg);
        Message handlerMsg = Message.obtain();
        // 17665 is also what requestThemes posts when there is no network.
        handlerMsg.what = 17665;
        handlerMsg.obj = errorMsg;
        fragment.handler.sendMessage(handlerMsg);
    }

}
