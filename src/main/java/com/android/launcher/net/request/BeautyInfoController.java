/*
 * Requests a page of grouped items from the beauty API and hands the result to a
 * BeautyInfoListener. The constructor stores the query values, and NetController.send calls
 * encodeBody to pack them into a Metrics message. NetControllerCallback calls onResponse only
 * after the outer reply matched RspBeautyGroups. onResponse then decodes an Envelope and reports
 * success, a server failure code or a parse error through the same listener.
 */
package com.android.launcher.net.request;

import com.android.launcher.net.ServerUrls;
import com.android.launcher.proto.Envelope;
import com.android.launcher.proto.Metrics;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public class BeautyInfoController extends NetController {
    private final String tag = "ReqBeautyInfoController";

    private final BeautyInfoListener listener;

    private String city;
    private int type;
    private int status;
    private int pageSize;
    private int page;
    private int category;
    private int source;


    public BeautyInfoController(BeautyInfoListener listener,
                                String city, int type,
                                int status, int pageSize,
                                int page, int category, int source) {
        super();
        this.listener = listener;
        this.city = city;
        this.type = type;
        this.status = status;
        this.pageSize = pageSize;
        this.page = page;
        this.category = category;
        this.source = source;
    }

    @Override
    protected byte[] encodeBody() {

        // The category value is written to the Metrics offset field and source to its length
        // field; the other values go to fields of matching names.
        Metrics body = new Metrics();
        body.name = city;
        body.type = type;
        body.status = status;
        body.pageSize = pageSize;
        body.page = page;
        body.offset = category;
        body.length = source;

        return Metrics.toByteArray(body);
    }

    @Override
    protected int getMsgType() {
        return  0;
    }

    @Override
    protected String getReqAction() {
        return ActionNames.reqBeautyGroups;
    }

    @Override
    protected String getResAction() {
        return ActionNames.rspBeautyGroups;
    }

    @Override
    protected void onResponse(byte[] blob) {

        try {
            Envelope response = Envelope.parseFrom(blob);
            int code = response.code;
            String message = response.message;
            String summary = response.summary;
            // A zero inner code means success. Any other code goes to onFailure with the Envelope
            // message, which is kept apart from onError; onError covers transport, outer-reply and
            // parse problems.
            if (code == 0) {
                if (listener != null) {
                    listener.onSuccess(response.payload, summary);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(code, message);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
            // A payload that is not a valid Envelope is reported as ErrorCode.parseFailure (4097),
            // so the listener sees onError here, not onFailure.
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
