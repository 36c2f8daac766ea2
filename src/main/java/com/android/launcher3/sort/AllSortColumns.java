/*
 * Column names of the allsort table, which maps package hashes to folders.
 */
package com.android.launcher3.sort;

public class AllSortColumns {
	
	 public static String ID = "id";
	 public static String PACKAGE_NAME = "packagename";
	 public static String FOLDER_ID = "folderid";
}
