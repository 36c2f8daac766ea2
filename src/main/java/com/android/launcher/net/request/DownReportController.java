/*
 * Reports the outcome for one element to the beauty API. The constructor stores an element id, a
 * result value and free text, and encodeBody packs them into a Version message. The reply payload
 * is a Token whose code and text are passed on unchanged. A zero code goes to onSuccess and
 * anything else to onFailure, both with the same two values.
 */
package com.android.launcher.net.request;

import com.android.launcher.net.ServerUrls;
import com.android.launcher.proto.Token;
import com.android.launcher.proto.Version;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public class DownReportController extends NetController {
    private final String tag = "ReqDownReportController";

    private final DownReportListener listener;

    private int elemId;
    private int result;
    private String info;

    public DownReportController(DownReportListener listener, int elemId, int result, String info){
        super();
        this.listener = listener;
        this.elemId = elemId;
        this.result = result;
        this.info = info;
    }

    @Override
    protected byte[] encodeBody() {

        Version body = new Version();
        body.elemId = elemId;
        body.result = result;
        body.info = info;
        return Version.toByteArray(body);
    }

    @Override
    protected int getMsgType() {
        return  0;
    }

    @Override
    protected String getReqAction() {
        return ActionNames.reqDownReport;
    }

    @Override
    protected String getResAction() {
        return ActionNames.rspDownReport;
    }

    @Override
    protected void onResponse(byte[] blob) {

        try {
            Token token = Token.parseFrom(blob);
            int code = token.code;
            String text = token.text;
            if (code == 0) {
                if (listener != null) {
                    // onSuccess always receives code 0 here, because this branch runs only when
                    // the code is zero.
                    listener.onSuccess(code, text);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(code, text);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
            // A payload that is not a valid Token goes to onError with ErrorCode.parseFailure
            // instead of onFailure.
            onError(ErrorCode.parseFailure, e.getMessage());
        }
    }

    @Override
    protected void onError(int errCode, String errMessage) {
        if (listener != null) {
            listener.onError(errCode, errMessage);
        }
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getBeautyApiUrl();
    }
}
