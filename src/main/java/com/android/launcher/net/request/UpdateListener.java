/*
 * Receives the full UpdateInfo of an UpdateController request, or the inner code and message on
 * failure.
 */
package com.android.launcher.net.request;

import com.android.launcher.proto.UpdateInfo;

/**
 * Response: RspUpdate.
 *  Body: UpdateInfo
 *
 * Request:  ReqUpdate.
 * Body: UpdateRequest.
 */
public interface UpdateListener extends ErrorListener {


  void onSuccess(UpdateInfo response);

  void onFailure(int errCode, String errMsg);

}
