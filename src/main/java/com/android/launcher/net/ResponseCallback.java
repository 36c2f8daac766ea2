/*
 * Result callback for HTTP tasks. onSuccess receives the raw body bytes, and onFailure receives an
 * HTTP status or fixed error code with its message.
 */
package com.android.launcher.net;

public interface ResponseCallback {

    /**
     * 收到服务端数据.
     * @param response byte[]
     */
    void onSuccess(byte[] response);

    /**
     * 服务器响应码错误回调
     * 
     * @param code 服务器响应code
     * @param msg 错误描述
     */
    void onFailure(int code, String msg);

}
