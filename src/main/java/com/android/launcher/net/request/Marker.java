/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.android.launcher.net.request;

public interface Marker {
}
