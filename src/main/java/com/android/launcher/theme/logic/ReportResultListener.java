/*
 * Receives the outcome of a download report request and only logs it; success and failure are
 * logged under the state manager's tag, and network errors under a tag of their own.
 */
package com.android.launcher.theme.logic;

import android.util.Log;

import com.android.launcher.net.request.DownReportListener;

class ReportResultListener implements DownReportListener {
    
    final ThemeDownloadStateManagerDelegated owner;
    
    ReportResultListener(ThemeDownloadStateManagerDelegated mgr) {
        owner = mgr;
    }
    
    @Override
    public void onError(int errCode, String errorMsg) {
        Log.e("ReqDownReportListener", "onNetError errCode :" + errCode + " errorMsg :" + errorMsg);
        
    }
    
    @Override
    public void onSuccess(int statusCode, String errorMsg) {
        Log.e(ThemeDownloadStateManagerDelegated.TAG, "下载上报成功！ statusCode = " + statusCode + " errorMsg = " 
                + errorMsg);
    }
    
    @Override
    public void onFailure(int statusCode, String errorMsg) {
        Log.e("ReqDownReportListener", "onReqFailed statusCode :" + statusCode + " errorMsg: "
                + errorMsg);
        
        Log.e(ThemeDownloadStateManagerDelegated.TAG, "下载上报失败！ statusCode = " + statusCode + " errorMsg = " +
                errorMsg);

    }
    
}
