/*
 * Fetches the hot-city list from the weather API and gives the listener the whole decoded
 * ForecastResponse. encodeBody sends a HotCitiesRequest with a fixed type. onResponse runs only
 * after NetControllerCallback matched RspHotCities. A zero inner code selects onSuccess, and any
 * other code goes to onFailure with the response message.
 */
package com.android.launcher.net.request;

import com.android.launcher.net.ServerUrls;
import com.android.launcher.proto.ForecastResponse;
import com.android.launcher.proto.HotCitiesRequest;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public class HotCitiesController extends NetController {
    private final String tag = "ReqWeatherHotCitysController";

    private final HotCitiesListener listener;

    public HotCitiesController(HotCitiesListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected byte[] encodeBody() {

        HotCitiesRequest body = new HotCitiesRequest();
        // The type field is a string and is always sent as "0" for this request.
        body.type = "0";

        return HotCitiesRequest.toByteArray(body);
    }

    @Override
    protected int getMsgType() {
        return  0;
    }

    @Override
    protected String getReqAction() {
        return ActionNames.reqHotCities;
    }

    @Override
    protected String getResAction() {
        return ActionNames.rspHotCities;
    }

    @Override
    protected void onResponse(byte[] blob) {

        try {
            ForecastResponse response = ForecastResponse.parseFrom(blob);
            int code = response.code;
            String msg = response.message;

            if (code == 0) {
                if (listener != null) {
                    // The full response object is passed, so the listener reads the city data from
                    // it; code and message are checked here only to choose the callback.
                    listener.onSuccess(response);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(code, msg);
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
        return ServerUrls.getWeatherApiUrl();
    }
}
