/*
 * Stand-in for the ResponseInfo of xUtils 2.x (com.lidroid.xutils), which no Maven Central
 * package serves. Only the result that the launcher reads: for a download, the saved file.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResponseInfo{result=" + result + "}";
    }
}
