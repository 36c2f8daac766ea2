/*
 * Column names of the favoritesort table of preferred package names.
 */
package com.android.launcher3.sort;

public class FavoriteSortColumns {
	
	 public static String ID = "id";
	 public static String PACKAGE_NAME = "packagename";

}
