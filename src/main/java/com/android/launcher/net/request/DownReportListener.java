/*
 * Receives the Token code and text of a DownReportController request, split by whether that code
 * is zero.
 */
package com.android.launcher.net.request;

/**
 * Response: RspDownReport.
 *  Body: Token
 *
 * Request:  ReqDownReport.
 * Body: Version.
 */
public interface DownReportListener extends ErrorListener {


  void  onFailure(int status, String statusText);
  void  onSuccess(int status, String statusText);

}
