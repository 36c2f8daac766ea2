/*
 * Asks the beauty API whether update data exists, sending an EmptyMessage body because the request
 * carries no values. NetControllerCallback first confirms the RspCheckBeautyUpdate action.
 * onResponse then decodes a Container and passes its key-value entries to the listener when the
 * inner code is zero, or the code and message otherwise.
 */
package com.android.launcher.net.request;

import com.android.launcher.net.ServerUrls;
import com.android.launcher.proto.Container;
import com.android.launcher.proto.EmptyMessage;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public class CheckBeautyUpdateController extends NetController {
    private final String tag = "ReqCheckBeautyUpdateController";

    private final CheckBeautyUpdateListener listener;


    public CheckBeautyUpdateController(CheckBeautyUpdateListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected byte[] encodeBody() {

        // An empty message is still encoded so that the Record always carries one payload beside
        // its one action.
        EmptyMessage body = new EmptyMessage();
        return EmptyMessage.toByteArray(body);
    }

    @Override
    protected int getMsgType() {
        return  0;
    }

    @Override
    protected String getReqAction() {
        return ActionNames.reqCheckBeautyUpdate;
    }

    @Override
    protected String getResAction() {
        return ActionNames.rspCheckBeautyUpdate;
    }

    @Override
    protected void onResponse(byte[] blob) {

        try {
            Container container = Container.parseFrom(blob);
            int code = container.code;
            String desc = container.message;

            if (code == 0) {
                if (listener != null) {
                    listener.onSuccess(container.entries);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(code, desc);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
            // Payload decode errors take the same onError path as transport failures, tagged with
            // ErrorCode.parseFailure.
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
