/*
 * Shared -1 marker that entity classes use for an integer field holding no value.
 */
package com.android.launcher3.db;

public interface IEntityItem {
	public static final int INVALID_VALUE = -1;
}
