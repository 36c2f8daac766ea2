/*
 * Holds one bitmap with the source and destination rectangles that composeBitmap draws it through
 * and may rewrite.
 */
package com.dalnovex.launcher.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapPiece
{
	public Bitmap bitmap;
	public Rect destRect;
	public Rect srcRect;
}
