/*
 * Turns a byte count into text in the largest unit, from GB down to B, that the count reaches,
 * with two decimals from the shared DecimalFormat.
 */
package com.dalnovex.launcher.util;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicInteger;

public class FileSizeFormat {
	private static AtomicInteger counter = new AtomicInteger(0);
	private static DecimalFormat decimalFormat = new DecimalFormat("###.00");
	private static final String[] unitNames = { "GB", "MB", "KB", "B" };
	private static final long[] unitSizes = { 1024 * 1024 * 1024, 1024 * 1024, 1024, 1 };

	public static String formatFileSize(long fileSize) {
        // Zero and negative sizes return 0B before the loop.
        if (fileSize < 1) {
            return "0B";
        }
        // Units run largest first, so the first one not above fileSize wins: 1536 is below 1 GB
        // and 1 MB, so it gives 1.50KB.
        for (int i = 0; i < FileSizeFormat.unitSizes.length; i++) {
			if (fileSize < FileSizeFormat.unitSizes[i]) {
				continue;
			}
			return formatUnit(fileSize, FileSizeFormat.unitSizes[i],
					FileSizeFormat.unitNames[i]);
		}

		return null;
	}

	private static String formatUnit(long fileSize, long divisor, String unitName) {
		double size;
		if (divisor > 1) {
			size = (double) fileSize / divisor;
		} else {
			size = fileSize;
		}
		return decimalFormat.format(size) + unitName;
	}

}
