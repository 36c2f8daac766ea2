/*
 * Formats a count of seconds as days, hours, minutes and seconds in width-two fields, leaving out
 * leading units that are zero.
 */
package com.dalnovex.launcher.util;

public class DurationFormat {
	public static long updateInterval = 10 * 60 * 1000;
	public static String formatDuration(long second) {
		boolean show = false;
		StringBuffer time = new StringBuffer();
		long day = second / 86400;
		if(day > 0) {
			time.append(String.format("%2d d", day));
			show = true;
		}
		
		long hour = second % 86400 / 3600;
		if(hour > 0 || show) {
			time.append(String.format("%2d h", hour));
			show = true;
		}
		
		long minute = second % 3600 / 60;
		if(minute > 0 || show) {
			time.append(String.format("%2d m", minute));
			show = true;
		}
		
		// Seconds always print: 3725 gives hour 1, minute 2, s 5, so the text is " 1 h 2 m 5 s".
		long s = second % 60;
		time.append(String.format("%2d s", s));
		
		return time.toString();
	}
}
