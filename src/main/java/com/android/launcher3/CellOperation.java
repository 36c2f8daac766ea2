/*
 * Two values that tell which way a row's item count changes.
 */
package com.android.launcher3;

/**
 * What a drop does to the items of a row: ADD makes room for one more, REMOVE closes the gap of one
 * that left.
 */
public enum CellOperation {
	ADD, REMOVE
}
