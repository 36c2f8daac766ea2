/*
 * Receives the key-value entries of a CheckBeautyUpdateController request on success, or the
 * server's inner code and message on failure.
 */
package com.android.launcher.net.request;

import com.android.launcher.proto.KeyValue;

/**
 * Response: RspCheckBeautyUpdate.
 *  Body: Container.
 *
 * Request:  ReqCheckBeautyUpdate.
 * Body: EmptyMessage
 */
public interface CheckBeautyUpdateListener extends ErrorListener {


  void onSuccess(KeyValue[] entries);

  void onFailure(int errCode, String errMsg);

}
