/*
 * Common error callback that every request listener inherits, for transport, outer-reply and parse
 * errors.
 */
package com.android.launcher.net.request;

public interface ErrorListener {

   void onError(int errCode, String message);
}
