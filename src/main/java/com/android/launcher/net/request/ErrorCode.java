/*
 * Local error codes start at 1 << 12: actionMismatch is 4096, parseFailure 4097 and serverError
 * 4098.
 */
package com.android.launcher.net.request;

public final class ErrorCode {
  public static int actionMismatch  = 1 << 12;
  public static int parseFailure = (1 << 12) + 1;
  public static int serverError = (1 << 12) + 2;


}
