/*
 * Caches one device string per process behind the class lock; get() computes it lazily and set()
 * replaces it.
 */
package com.android.launcher.net;

import android.content.Context;
import android.provider.Settings;

import com.android.launcher3.LauncherApplication;

import java.util.UUID;

/**
 * <p>Description: 设备信息 </p>
 * The device string sent as Record.udid of every request. It travels to ThemeManagerActivity as the
 * extra key_device_info, which sets it again there.
 */
public final class DeviceInfo {

    private static String info = null;

    private DeviceInfo() {
    }

    /**
     * <p>Description: 设备唯一标识 </p>
     * @return String
     */
    public static String getUdid() {
        return get();
    }

    /**
     * The device string: set(), else ANDROID_ID, else an id made for this process.
     */
    public static synchronized String get() {
        if (info == null) {
            Context context = LauncherApplication.getInstance();
            // Before the application instance exists there is no context, so a random id is used.
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A random id changes with every process start unless set() supplies the same string
            // again.
            info = (id == null || id.isEmpty()) ? UUID.randomUUID().toString() : id;
        }
        return info;
    }

    public static synchronized void set(String deviceInfo) {
        // Setting null makes the next get() compute the string again.
        info = deviceInfo;
    }
}
