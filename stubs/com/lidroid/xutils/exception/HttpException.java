/*
 * Stand-in for the HttpException of xUtils 2.x (com.lidroid.xutils), which no Maven Central
 * package serves. It carries the HTTP status of a failed request, or 0 when no response came.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status, or 0 when the request got no response. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
