/*
 * Builds a user-agent string from a fixed version prefix, the device model after "DevV:" and the
 * Android release after ";AdrV:".
 */
package com.android.launcher.net;

/**
 * <p>Description: 客户端信息类</p>
 */
public final class ClientInfo {

    /**
     * <p>Description: 获取网络访问代理字符</p>
     * @return String 网络访问代理字符串
     */
    public static final String getUserAgent() {
        StringBuilder ua = new StringBuilder("PgcV:2.0;DevV:");
        ua.append(android.os.Build.MODEL).append(";AdrV:")
        .append(android.os.Build.VERSION.RELEASE);
        return ua.toString();
    }

}
