/*
 * Static helpers for the weather widget: Fahrenheit-to-Celsius conversion with decimal rounding,
 * formatting the current time, turning forecast dates into a short display form, and launching a
 * preinstalled clock app. The date helpers share one input pattern, so parseDate decides what
 * toShortDate can reformat. The clock launcher scans launchable activities and starts the first
 * one whose package name matches and that is not a third-party app.
 */
package com.android.launcher3.weather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherUtils {
    // 华氏度转摄氏度（四舍五入）
    public static double toCelsius(double fahrenheit, int scale) {
        // At scale 1, 75 gives 23.888…, which rounds to 23.9.
        fahrenheit = (fahrenheit - 32.0D) / 1.8D;
        // Rounds half up, so 0.5556 at scale 0 gives 1.
        return new BigDecimal(fahrenheit).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    // 按照指定日期格式，获取当前时间
    public static String formatCurrentDate(String pattern, Locale locale) {
        // The pattern is applied in the given locale, so month and day names come out in that
        // language.
        Date date = new Date();
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    // 将天气返回的日期（d MMM y）转化为 MM/dd EE 格式，无法解析时原样返回
    public static String toShortDate(String date) {
        // Returns the input unchanged when parseDate gives null, so a date in another form still
        // shows as sent.
        String re = date;
        Date d = parseDate(date);
        if (d != null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            // The output uses the default locale, so the weekday name follows the device language.
            final SimpleDateFormat format = new SimpleDateFormat("MM/dd EE", Locale.getDefault());
            re = format.format(calendar.getTime());
        }
        return re;
    }

    /**
     * Strict parsing in Locale.US: a value not matching day, English month abbreviation and year
     * is logged and yields null rather than a guessed date.
     */
    public static Date parseDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM y", Locale.US);
        simpleDateFormat.setLenient(false);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 启动系统时钟应用
    public static void launchClockApp(Context context) {
        // The list is sorted by display name, so among several matching clock apps the first in
        // that order is launched; with no match, nothing happens.
        List<ResolveInfo> list = queryLauncherApps(context);

        for (int i = 0; i < list.size(); i++) {
            String packageName = list.get(i).activityInfo.packageName;
            String className = list.get(i).activityInfo.name;
            // 匹配系统时钟应用包名
            if (packageName.toLowerCase().contains("deskclock")
                    || packageName.toLowerCase().contains("alarmclock")
                    || packageName.toLowerCase().contains("time")) {
                // A package name containing deskclock, alarmclock or time, in any letter case, is
                // a candidate; the check below keeps only preinstalled ones.
                PackageInfo packageinfo = getPackageInfo(context, packageName);
                // 找到预装时钟时启动并退出
                if (packageinfo != null && !isThirdParty(packageinfo)) {
                    // Targets the exact activity found, not just the package.
                    Intent launchIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER")
                            .setComponent(new ComponentName(packageName, className));
                    context.startActivity(launchIntent);
                    return;
                }
            }
        }
    }

    // 获取所有带启动入口的应用，按名称排序
    private static List<ResolveInfo> queryLauncherApps(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> apps = manager.queryIntentActivities(launcherIntent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));
        return apps;
    }

    private static boolean isSystemApp(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static boolean isUpdatedSystemApp(PackageInfo packageInfo) {
        // FLAG_UPDATED_SYSTEM_APP is set when a preinstalled app has been updated.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Third party means neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is set.
     */
    private static boolean isThirdParty(PackageInfo packageInfo) {
        return !isSystemApp(packageInfo) && !isUpdatedSystemApp(packageInfo);
    }

    /**
     * Any lookup failure is logged and returns null, which launchClockApp skips.
     */
    private static PackageInfo getPackageInfo(Context ctx, String packageName) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageinfo;
    }
}
