/*
 * Receives the decoded ForecastResponse of a HotCitiesController request, or the inner code and
 * message when that code is non-zero.
 */
package com.android.launcher.net.request;

import com.android.launcher.proto.ForecastResponse;

/**
 * Response: RspHotCities.
 *  Body: ForecastResponse.
 *
 * Request:  ReqHotCities.
 * Body: HotCitiesRequest
 */
public interface HotCitiesListener extends ErrorListener {


  void onSuccess(ForecastResponse response);

  void onFailure(int errCode, String errMsg);

}
