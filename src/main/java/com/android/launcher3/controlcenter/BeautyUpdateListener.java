/*
 * Receives the result of a theme or wallpaper update check. Errors and failures are only logged. A
 * success hands the group versions to the menu layout's handler, and ThemeUpdateRunnable then
 * applies them on that handler's thread instead of the callback's.
 */
package com.android.launcher3.controlcenter;

import android.util.Log;

import com.android.launcher.proto.KeyValue;
import com.android.launcher.net.request.CheckBeautyUpdateListener;

class BeautyUpdateListener implements CheckBeautyUpdateListener {
	final MenuLayout layout;

    BeautyUpdateListener(MenuLayout menuLayout) {
        layout = menuLayout;
    }
    @Override
    public void onError(int code, String msg) {
        Log.e("ReqCheckBeautyUpdateControllerListener", "onNetError errCode :" + code + " errorMsg :" + msg);
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        Log.e("ReqCheckBeautyUpdateControllerListener", "onReqFailed statusCode :" + statusCode + " errorMsg: " + msg);
    }

    @Override
    public void onSuccess(KeyValue[] groupVersion) {
        Log.e("ReqCheckBeautyUpdateControllerListener", "onReqSucceed groupVersion :" + groupVersion);
        // groupVersion may be null or empty; ThemeUpdateRunnable then leaves the layout unchanged.
        layout.handler.post(new ThemeUpdateRunnable(this,groupVersion));
    }

}
