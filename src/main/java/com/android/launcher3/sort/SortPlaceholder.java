/*
 * Declares an empty class with no fields or methods.
 */
package com.android.launcher3.sort;

public class SortPlaceholder {
	
}
