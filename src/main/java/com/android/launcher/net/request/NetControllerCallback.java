/*
 * Turns a raw upload result into a call on the owning controller. It decodes the outer
 * BaseResponse, checks its code and first action, and forwards the first payload to onResponse.
 * Every other outcome becomes onError.
 */
package com.android.launcher.net.request;

import com.android.launcher.net.ResponseCallback;
import com.android.launcher.proto.BaseResponse;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

class NetControllerCallback implements ResponseCallback{
  final NetController controller;
  NetControllerCallback(NetController controller){
    this.controller = controller;
  }

  @Override
  public void onSuccess(byte[] response) {
    try {
      BaseResponse baseResponse = BaseResponse.parseFrom(response);
      //服务端错误为0
      if (baseResponse.code == 0) {
        // An answer without an action or a payload cannot be read.
        if (baseResponse.actions.length == 0 || baseResponse.payloads.length == 0) {
          controller.onError( ErrorCode.parseFailure, "No action or payload from server, reqAction:" + controller.getReqAction());
          return;
        }
         // Only the first action and payload are used, and any extra ones are ignored. If the
         // action differs from getResAction, for example RspWeather arriving for a ReqHotCities
         // request, the error is actionMismatch (4096).
         String resAction = baseResponse.actions[0];
        if (resAction.equals(controller.getResAction())) {
          controller.onResponse( baseResponse.payloads[0]);
        } else {
          controller.onError( ErrorCode.actionMismatch, "Action from server is misMatch, reqAction:" + controller.getReqAction() + ",resAction:" + resAction);
        }
      } else {
        String msg = baseResponse.message;
        controller.onError( ErrorCode.serverError, msg);
      }
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
      controller.onError( ErrorCode.parseFailure, e.getMessage());
    }
  }

  @Override
  public void onFailure(int errCode, String errMsg) {
    // Transport failures pass the code from ResponseCallback through unchanged.
    controller.onError( errCode, errMsg);
  }
}
