package com.android.launcher.net.request;

public interface ErrorListener {

   void onError(int event, String message);
}
