/*
 * Base for every request. Subclasses supply the URL, the action names, the message type and the
 * encoded body, and send wraps them in a Record and uploads it. Replies come back through one
 * NetControllerCallback made per controller. That callback unwraps the outer reply and calls
 * onResponse or onError.
 */
package com.android.launcher.net.request;

import android.util.Log;

import com.android.launcher.net.DeviceInfo;
import com.android.launcher.net.HttpUploadTask;
import com.android.launcher.net.ResponseCallback;
import com.android.launcher.proto.Record;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NetController {

  /**
   * Shared by all controllers, so request ids are unique across request types within the process,
   * counting up from 0.
   */
  private static AtomicInteger requestCounter = new AtomicInteger(0);

  private final String tag = "AbstractNetController";
  private HttpUploadTask client;
  private int platform = 0;
  private int appChannel = 0;
  private int protocolType = 0;
  private final ResponseCallback callback;

  protected NetController() {
    callback = new NetControllerCallback(this);
  }

  public void send() {
    String url = getUrl();
    // A new upload task is made on each send, so calling send twice makes two requests with
    // different ids that report to the same callback.
    client = new HttpUploadTask(url);
    client.setCallback(callback);
    client.upload(buildRequest());
  }

  private byte[] buildRequest() {
    final Record req = new Record();
    req.msgType = getMsgType();
    req.udid = getUdid();
    // Exactly one action and one payload are sent; NetControllerCallback likewise reads only the
    // first of each in the reply.
    req.actions = new String[] { getReqAction() };
    req.payloads = new byte[][] { encodeBody() };
    req.requestId = nextRequestId();
    req.platform = platform;
    req.appChannel = appChannel;
    req.index = 4;
    req.protocolType = protocolType;
    req.source = "1.2.01";
    req.summary = "rsa-default";
    Log.e(tag, "req.udi:"+req.udid);
    return Record.toByteArray(req);
  }

  protected  String getUdid(){
    return  DeviceInfo.getUdid();
  }

  private int nextRequestId() {
    return requestCounter.getAndIncrement();
  }

  protected abstract void onResponse(byte[] blob);

  protected abstract void onError(int errCode, String errMessage);

  protected abstract byte[] encodeBody();

  protected abstract int getMsgType();

  protected abstract String getReqAction();

  protected abstract String getResAction();

  protected abstract String getUrl();

}
