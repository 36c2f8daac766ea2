/*
 * A BitmapDrawable of the given bitmap, with no behaviour of its own beyond BitmapDrawable's.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon bitmap as a drawable.
 */
public class BitmapIconDrawable extends BitmapDrawable {

	public BitmapIconDrawable(Bitmap bitmap) {
		super(bitmap);
	}
}
