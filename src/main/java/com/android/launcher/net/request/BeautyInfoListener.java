/*
 * Receives the result of a BeautyInfoController request: the decoded BeautyGroup and summary on
 * success, or the server's inner code and message otherwise.
 */
package com.android.launcher.net.request;

import com.android.launcher.proto.BeautyGroup;

/**
 * Response: RspBeautyGroups.
 *  Body: Envelope.
 *
 * Request:  ReqBeautyGroups.
 * Body: Metrics
 */
public interface BeautyInfoListener extends ErrorListener {


  void onSuccess(BeautyGroup response, String summary);

  void onFailure(int errCode, String errMsg);

}
