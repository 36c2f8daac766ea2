/*
 * Inspects the device's connection. isNetworkAvailable reports whether an active network is
 * usable. getNetworkType maps the active connection to a numeric code from its type name and APN
 * name, and isWapNetwork tests that code against the wap-style values. getProxy and getPort read
 * the first row of the preferred-APN content provider, and getNetworkType uses getProxy to settle
 * the #777 case.
 */
package com.android.launcher.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

/**
 * <p>Description: APN操作类 </p>
 */
public class NetworkUtil {

    /**
     * Queried by getProxy and getPort, which read only the first row.
     */
    private static Uri preferApnUri = Uri
    .parse("content://telephony/carriers/preferapn");

    /**
     * <p>Description: 获取当前APN的proxy.</p>
     * @param context context 当前应用context信息
     * @return String
     */
    public static String getProxy(Context context) {
        String proxy = null;
        Cursor cursor = context.getContentResolver().query(preferApnUri, null,
                null, null, null);
        // 匹配最匹配的apn
        cursor.moveToFirst();
        // An empty cursor yields null. Otherwise the result is the proxy column of the first row,
        // which may itself be null or empty.
        if (cursor.isAfterLast()) {
            cursor.close();
        } else {
            proxy = cursor.getString(cursor.getColumnIndex("proxy"));
            cursor.close();
        }
        return proxy;
    }

    /**
     * Returns -1 when the query has no row. Otherwise it returns the port column of the first row,
     * read as an int.
     */
    public static int getPort(Context context) {
        Cursor cursor = context.getContentResolver().query(preferApnUri, null,
                null, null, null);
        // 匹配最匹配的apn
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            return -1;
        } else {
            int port = cursor.getInt(cursor.getColumnIndex("port"));
            cursor.close();
            return port;
        }
    }

    public static boolean isWapNetwork(Context context) {
        boolean isWapNetwork = false;
        int netType = getNetworkType(context);
        android.util.Log.d("APNUtil", "netType:" + netType);
        // 各类wap接入点
        if (netType == 1 || netType == 16 || netType == 64
                || netType == 512 || netType == 1024) {
            isWapNetwork = true;
        }
        return isWapNetwork;
    }

    /**
     * <p>Description: 获取网络类型, 128表示无网络, 2表示wifi, 其余为各APN类型</p>
     * @param context context
     * @return int
     */
    public static int getNetworkType(Context context) {
        try {
            // Every failure maps to 128, the no-network code: a missing service, no active
            // network, an unknown APN name or any exception.
            ConnectivityManager connMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null == connMan) {
                return 128;
            }
            NetworkInfo info = connMan.getActiveNetworkInfo();

            if (info == null) {
                return 128;
            }
            String typeName = info.getTypeName();
            android.util.Log.d("APNUtil", "typeName:" + typeName);
            // The type name is upper-cased before comparing, so "wifi" and "WIFI" both give 2.
            if (typeName.toUpperCase().equals("WIFI")) {
                // 当前wifi连接可用
                return 2;
            } else {
                // 获取当前gprs连接的apn名称
                String netMode = info.getExtraInfo().toLowerCase();
                android.util.Log.d("APNUtil", "extraInfo:" + netMode);

                // Example: extra info "CMNET" is lower-cased to "cmnet" and returns 4, while
                // "ctwap" returns 512.
                if (netMode.startsWith("cmwap")) {
                    return 1;
                } else if (netMode.startsWith("cmnet") || netMode.startsWith("epc.tmobile.com")) {
                    return 4;
                } else if (netMode.startsWith("uniwap")) {
                    return 16;
                } else if (netMode.startsWith("uninet")) {
                    return 8;
                } else if (netMode.startsWith("wap")) {
                    return 64;
                } else if (netMode.startsWith("net")) {
                    return 32;
                } else if (netMode.startsWith("ctwap")) {
                    return 512;
                } else if (netMode.startsWith("ctnet")) {
                    return 256;
                } else if (netMode.startsWith("3gwap")) {
                    return 1024;
                } else if (netMode.startsWith("3gnet")) {
                    return 2048;
                } else if (netMode.startsWith("#777")) {
                    // Names starting with #777 carry no wap or net marker, so the APN proxy
                    // decides. A non-empty proxy gives 512, the ctwap code; otherwise the result
                    // is 256, the ctnet code.
                    String proxy = getProxy(context);
                    if ((null != proxy) && (proxy.length() > 0)) {
                        return 512;
                    } else {
                        return 256;
                    }
                } else {
                    return 128;
                }
            }

        } catch (Exception exp) {
            exp.printStackTrace();
            return 128;
        }
    }

    /**
     * 检测网络是否可用
     * <p>Description: 是否有网络 </p>
     * @param context context context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;

        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == mgr) {
            isAvailable = false;
        } else {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            // Only isAvailable is checked, not isConnected.
            if (info != null && info.isAvailable()) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
        }
        return isAvailable;
    }
}
