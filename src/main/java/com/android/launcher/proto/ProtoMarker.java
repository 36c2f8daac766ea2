/*
 * An empty interface declaring no methods, so implementing it adds no behaviour.
 */
package com.android.launcher.proto;

public interface ProtoMarker {
}
