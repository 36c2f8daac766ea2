package com.android.launcher.net.request;

import com.android.launcher.net.ServerUrls;
import com.android.launcher.proto.Envelope;
import com.android.launcher.proto.Metrics;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public class BeautyInfoController extends NetController {
    private final String tag = "ReqBeautyInfoController";

    private final BeautyInfoListener listener;

    private String city;
    private int pageIndex;
    private int pageSize;
    private int sort;
    private int filter;
    private int category;
    private int source;


    public BeautyInfoController(BeautyInfoListener listener,
                                String city, int pageIndex,
                                int pageSize, int sort,
                                int filter, int category, int source) {
        super();
        this.listener = listener;
        this.city = city;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sort = sort;
        this.filter = filter;
        this.category = category;
        this.source = source;
    }

    @Override
    protected byte[] encodeBody() {

        Metrics body = new Metrics();
        body.name = city;
        body.mode = pageIndex;
        body.status = pageSize;
        body.retries = sort;
        body.timeout = filter;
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
            String title = response.title;
            String summary = response.summary;
            if (code == 0) {
                if (listener != null) {
                    listener.onSuccess(response.payload, summary);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(code, title);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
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
