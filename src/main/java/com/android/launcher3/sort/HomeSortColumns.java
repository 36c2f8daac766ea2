/*
 * Column names of the homesort table of per-slot component candidates.
 */
package com.android.launcher3.sort;

public class HomeSortColumns {
	
	 public static String ID = "id";
	 public static String PACKAGE_NAME = "packagename";

}
