/*
 * Builds launcher icon bitmaps from drawables and provides the scaling, tinting, compositing and
 * masking steps they use. createIconBitmap renders a drawable and scales it to iconSize. If the
 * result is mostly transparent, it crops the empty margin and, unless the icon already has a solid
 * border, shrinks it onto the theme's icon background. It then cuts the icon with the theme's
 * mask, places it by the theme's scale and offset ratios, and draws it between an optional back
 * and front decoration. Every theme value is read from ThemeManager's current theme. The analysis
 * helpers only read pixels, while tintBitmap and applyIconMask draw into the bitmap passed in and
 * composeBitmap rewrites each piece's destRect.
 */
package com.dalnovex.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.android.launcher.theme.ThemeManager;
import com.android.launcher.theme.LocalThemes;

public class BitmapUtils {

	private static String logTag = "BitmapUtils";

	public BitmapUtils() {
	}

	/**
	 * Works in place, so bitmap must be mutable or the Canvas constructor throws. drawColor blends
	 * color over the whole bitmap with SRC_OVER, so an opaque color replaces every pixel and a
	 * translucent one only shades it.
	 */
	public static void tintBitmap(Bitmap bitmap, int color) {
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawColor(color);
	}

	/**
	 * Returns null when pieces is null, otherwise a new width x height ARGB_8888 bitmap with the
	 * pieces drawn in order, later ones on top. Null entries are skipped but still advance the
	 * index. With three or more pieces the first is drawn at its destRect as given and the rest
	 * are shrunk; with fewer, all are shrunk. Each shrunk piece's destRect is rewritten in place,
	 * so the caller's rectangles change.
	 */
	public static Bitmap composeBitmap(int width, int height,
			float mergeRito, int[] offset, BitmapPiece... pieces) {
		Bitmap result = null;
		if (pieces != null) {
			result = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			int index = 0;

			for (BitmapPiece piece : pieces) {
				// with fewer than three pieces every piece gets scaled
				if (pieces.length < 3)
					index = 1;
				if (piece != null) {
					if (index != 0) {
						float pieceWidth = piece.destRect.width();
						float pieceHeight = piece.destRect.height();
						if (offset != null) {
							// With an offset, the corner moves toward 0.25 times the offset by the
							// fraction 1 - mergeRito: left 40, offset[0] 80 and mergeRito 0.5 give
							// 40 + (20 - 40) * 0.5 = 30.
							int left = piece.destRect.left;
							piece.destRect.left = ((int) (left + (0.25F * offset[0] - left)
									* (1.0F - mergeRito)));
							int top = piece.destRect.top;
							piece.destRect.top = ((int) (top + (0.25F * offset[1] - top)
									* (1.0F - mergeRito)));
						} else {
							// Without an offset the shrunk piece stays centred in its old box:
							// width 40 and mergeRito 0.5 move left by 10, and the right edge below
							// lands at left + 20.
							piece.destRect.left = ((int) (piece.destRect.left + (1.0F - mergeRito)
									* pieceWidth / 2.0F));
							piece.destRect.top = ((int) (piece.destRect.top + (1.0F - mergeRito)
									* pieceHeight / 2.0F));
						}

						// Width and height were read before left and top moved, so the new size is
						// the old size times mergeRito.
						piece.destRect.right = (int) (pieceWidth * mergeRito + piece.destRect.left);
						piece.destRect.bottom = (int) (pieceHeight * mergeRito + piece.destRect.top);
					}
					canvas.drawBitmap(piece.bitmap,
							piece.srcRect,
							piece.destRect, null);
				}
				index++;
			}

			canvas.save();
			canvas.restore();
		}
		return result;
	}

	/**
	 * Sizes are rounded to the nearest pixel. The source is recycled only when asked, not
	 * already recycled and not the bitmap returned (createScaledBitmap can return src itself).
	 */
	public static Bitmap scaleBitmap(Bitmap src, float scale, boolean recycleSource) {
		Bitmap scaled = Bitmap.createScaledBitmap(src,
				Math.round(scale * src.getWidth()),
				Math.round(scale * src.getHeight()), false);
		if (recycleSource) {
			if (src.isRecycled() || scaled == src)
				return scaled;
			src.recycle();
		}
		return scaled;
	}

	/**
	 * Renders at the drawable's intrinsic size; a drawable reporting -1 for either side makes
	 * createBitmap throw IllegalArgumentException. setBounds changes the drawable's own bounds,
	 * which stay set after this call.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			// The retry uses identical arguments; a second OutOfMemoryError propagates to the
			// caller.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		canvas.setBitmap(null);
		return bitmap;
	}

	/**
	 * Returns a new iconSize x iconSize bitmap. The rendered drawable is scaled by iconSize /
	 * width on both axes, so a non-square drawable keeps its aspect. Mostly transparent icons are
	 * cropped and, without a solid border, reduced to val of iconSize and centred on the theme
	 * background; all others are just scaled.
	 */
	public static Bitmap createIconBitmap(Drawable drawable, Context context,
			int iconSize) {
		// Fraction of iconSize the foreground takes on the theme background: 0.7, or 0.9 when the
		// saved theme's state is 1.
		float val = 0.7f;
		
		Bitmap localBitmap_withoutApplyMask = drawableToBitmap(drawable);
		int iconwidth = localBitmap_withoutApplyMask.getWidth();
		float s = 1.0f * iconSize/iconwidth;
		localBitmap_withoutApplyMask = resizeBitmap(localBitmap_withoutApplyMask, 1.0f * s);
		Bitmap iconBitmap;
		if (isMostlyTransparent(localBitmap_withoutApplyMask)) {
			// The same margin is removed from all four sides, because computeCropMargin measures
			// only the top and left edges.
			int margin = computeCropMargin(localBitmap_withoutApplyMask);
			if(margin != 0) {
				localBitmap_withoutApplyMask = Bitmap.createBitmap(localBitmap_withoutApplyMask,
						margin,
						margin,
						localBitmap_withoutApplyMask.getWidth() - margin * 2,
						localBitmap_withoutApplyMask.getHeight() - margin * 2);
			}
			if(hasSolidBorder(localBitmap_withoutApplyMask)) {
				// A cropped icon with its own solid border is scaled back up to iconSize instead
				// of being placed on a background.
				s = 1.0f * iconSize/localBitmap_withoutApplyMask.getWidth();
				iconBitmap = resizeBitmap(localBitmap_withoutApplyMask, 1.0f * s);
			} else {
				if(isThemeEnabled(context)) {
					val = 0.9f;
				}
				
				Drawable backUp = ThemeManager.getInstance(context).getCurrentTheme(context).getDrawable("launcher_theme_image_icon_backguard");
				drawable = backUp;
				Bitmap backGrand = drawableToSizedBitmap(drawable, iconSize, iconSize);
				s = 1.0f * iconSize/localBitmap_withoutApplyMask.getWidth();
				// Example: a cropped width of 80, iconSize 96 and val 0.7 give scale 0.84, so the
				// foreground becomes 67 pixels wide, which overlayBitmap centres at (96 - 67) / 2
				// = 14.
				localBitmap_withoutApplyMask = resizeBitmap(localBitmap_withoutApplyMask,val * s);
				iconBitmap = overlayBitmap(backGrand,localBitmap_withoutApplyMask);
			}
		} else {
			 s = 1.0f * iconSize/localBitmap_withoutApplyMask.getWidth();
			iconBitmap = resizeBitmap(localBitmap_withoutApplyMask,1.0f * s);
		}
		
		String scale_ratio = ThemeManager.getInstance(context).getCurrentTheme(context).getString("launcher_theme_float_icon_mask_scale_ratio");
		String icononset_x_ratio = ThemeManager.getInstance(context).getCurrentTheme(context).getString("launcher_theme_float_icon_mask_offsetx_ratio");
		String icononset_y_ratio = ThemeManager.getInstance(context).getCurrentTheme(context).getString("launcher_theme_float_icon_mask_offsety_ratio");

		// Missing, empty or unparseable theme strings fall back to full size and zero offset.
		float scale_val = getFloatValue(scale_ratio,1.0f);
		float icon_offset_x = getFloatValue(icononset_x_ratio,0.0f);
		float icon_offset_y = getFloatValue(icononset_y_ratio,0.0f);
		// Offsets are fractions of iconSize truncated to whole pixels: 0.1 of 96 gives 9.
		int x_offset = (int) (iconSize*icon_offset_x);
		int y_offset = (int) (iconSize*icon_offset_y);
		
		// The mask is applied at the icon's current size, before the icon is fitted into the
		// scaled box below.
		iconBitmap = applyIconMask(context, iconBitmap);
		
		Drawable backguard = new BitmapDrawable(context.getResources(),
				iconBitmap);
		int center = iconSize / 2;
		// Centres a square of side iconSize * scale_val: iconSize 96 and scale 0.8 give side 76
		// and x = 48 - 38 = 10, so the bounds run from 10 to 86 before offsets. The x offset moves
		// the icon right and the y offset is subtracted, so a positive y ratio moves it up.
		int x = center - (int) ((iconSize * scale_val) / 2);
		int y = center - (int) ((iconSize * scale_val) / 2);
		backguard.setBounds(x+x_offset, y-y_offset,
				x+x_offset + (int) (iconSize * scale_val),
				y-y_offset + (int) (iconSize * scale_val));

		Canvas bitmapCanvas = new Canvas();
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		Bitmap result;
		try {
			result = Bitmap.createBitmap(iconSize, iconSize, config);
		} catch (OutOfMemoryError e) {
			// Retried once with the same arguments; a second failure propagates.
			result = Bitmap.createBitmap(iconSize, iconSize, config);
			e.printStackTrace();

		}

		//whether specify a background guard for every icon
		drawable = ThemeManager.getInstance(context).getCurrentTheme(context)
		.getDrawable("launcher_theme_image_icon_decorate_backguard");
		
		bitmapCanvas.setBitmap(result);
		// Layer order is the optional back decoration, then the masked icon, then the optional
		// front decoration on top.
		drawDecoration(iconSize, iconSize, iconSize, bitmapCanvas, drawable);
		backguard.draw(bitmapCanvas);
		drawable = ThemeManager.getInstance(context).getCurrentTheme(context)
				.getDrawable("launcher_theme_image_icon_decorate");
		drawDecoration(iconSize, iconSize, iconSize, bitmapCanvas, drawable);


		return result;
	}

	private static boolean isThemeEnabled(Context context) {
		
		// Counts as enabled only when the saved theme's state equals 1.
		int state = LocalThemes.getInstance(context).loadSavedTheme().state;
		
		if(state == 1) {
			return true;
		} else {
			return false;
		}
		
		
	}

	/**
	 * Returns fallback for null, empty or unparseable strings; any exception thrown while parsing
	 * is swallowed.
	 */
	private static float getFloatValue(String scale_ratio,float fallback) {
		if(scale_ratio != null && !scale_ratio.equals("")) {
			try {
				fallback =  Float.parseFloat(scale_ratio);
			} catch(Exception e) {}
		}
		return fallback;
	}

	/**
	 * Does nothing for a null drawable. width and height are the drawn size at the canvas origin.
	 */
	private static void drawDecoration(int width, int height,
			float size, Canvas gcanvas, Drawable drawable) {
		if(drawable == null) {
			return ;
		}
		// The drawable is rendered at size x size and then scaled by width / size and height /
		// size. createIconBitmap passes iconSize for all three, so the matrix there is identity
		// and the bitmap is drawn as rendered.
		Bitmap father = drawableToSizedBitmap(drawable, (int) size, (int) size);
		int w = father.getWidth();
		int h = father.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) width) / w;
		float scaleHeight = ((float) height) / h;
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(father, 0, 0, w, h, matrix, true);
		gcanvas.drawBitmap(newbmp, 0, 0, null);

	}

	/**
	 * Draws child centred on parent and returns the result. A mutable parent is drawn into and
	 * returned itself; an immutable one is first copied to a new mutable ARGB_8888 bitmap and left
	 * unchanged. A child larger than parent gets negative offsets and is clipped on both sides,
	 * within a pixel from integer division.
	 */
	public static Bitmap overlayBitmap(Bitmap parent, Bitmap child) {
		Bitmap bmOverlay;
		int w, h; 
		Canvas canvas; 
		Paint paint;
		
		if(!parent.isMutable()) {
			parent = parent.copy(Bitmap.Config.ARGB_8888, true);
		}
		bmOverlay = parent;
		paint = new Paint(); 
		canvas = new Canvas(bmOverlay); 
		w = parent.getWidth();
		h = parent.getHeight();
		int ow = child.getWidth();
		int oh = child.getHeight();
		int x = (w - ow) / 2;
		int y = (h - oh) / 2;
		canvas.drawBitmap(child, x, y, paint); 
		canvas.save(); 
		canvas.restore();
		return bmOverlay;
	}
	
	/**
	 * Estimates mean alpha from every third pixel in each direction and returns true when it is
	 * below 240. The sampled sum is multiplied by step squared to approximate all pixels: a fully
	 * opaque 96 x 96 bitmap has 32 x 32 samples, and 1024 * 255 * 9 / 9216 = 255, so the result is
	 * false.
	 */
	public static boolean isMostlyTransparent(Bitmap bm) {
		int threshold = 240;
		int total = 0;
		
		int width = bm.getWidth();
		int height = bm.getHeight();
		int step = 3;		

		for (int x = 0; x < width; x+=step) {
			for (int y = 0; y < height; y+=step) {
				int color = bm.getPixel(x, y);
				total += Color.alpha(color);
			}
		}
		
		if (total * step * step/ (width * height) < threshold) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Works like drawableToBitmap but at a given size, stretching the drawable to fill width x
	 * height; the drawable keeps these bounds afterwards.
	 */
	public static Bitmap drawableToSizedBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		canvas.setBitmap(null);
		return bitmap;
	}
	
	/**
	 * 
	 * @param context
	 * @param base the icon 
	 * @return the icon after applied a mask 
	 */
	public static Bitmap applyIconMask(Context context, Bitmap base) {
		// Masks base in place and returns the same bitmap, so base must be mutable.
		Canvas canvas = new Canvas(base);
		Paint paint = new Paint();

		Rect rect = new Rect(0, 0, base.getWidth(), base.getHeight());
		paint.setAntiAlias(true);

		Drawable mask = ThemeManager.getInstance(context).getCurrentTheme(context)
				.getDrawable("launcher_theme_image_icon_mask");
		Bitmap maskImage = drawableToBitmap(mask);
		int ho = maskImage.getHeight();
		// The mask is scaled uniformly so its height matches base; its width follows the mask's
		// own aspect.
		float dest_ol_scale = base.getHeight() * 1.0f / ho;
		maskImage = resizeBitmap(maskImage, 1.0f * dest_ol_scale);

		// DST_IN keeps base's colours and multiplies its alpha by the mask's alpha, so pixels
		// under transparent mask areas vanish. rect serves as both source and destination, mapping
		// the mask's top-left base-sized region onto base pixel for pixel.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(maskImage, rect, rect, paint);
		canvas.setBitmap(null);
		return base;
	}
	

	/**
	 * compute margin around an icon , note the input icon should be 
	 * confirmed with {@link #isMostlyTransparent(Bitmap)} first .
	 */
	public static int computeCropMargin(Bitmap bm) {
		
		// A pixel with alpha above 100 counts as content.
		int threshold = 100;
		
		int width = bm.getWidth();
		int height = bm.getHeight();
		// The margin starts at half the height and only shrinks, because each scan stops at the
		// current margin.
		int margin = height / 2;
		
		int sqSize = 5;
		
		int step = 3;
	
		
		// Top scan: every third column in the middle three fifths, checking every second row from
		// 0. The first opaque row sets the margin to that row, or one less when the skipped row
		// above is also opaque; a hit at row 0 leaves the margin unchanged.
		for(int x = width/sqSize; x < width * (sqSize - 1)/sqSize; x+=step) {
			for(int y = 0; y < margin; y+=2) {
				int color = bm.getPixel(x, y);
				if(Color.alpha(color) > threshold) {
					if(y > 1) {
						int color1 = bm.getPixel(x, y - 1);
						if(Color.alpha(color1) > threshold) {
							margin = y - 1;
						} else {
							margin = y;
						}
					}
					break;
				}
			}
		}
		
		// Left scan: every third row in the middle three fifths, checking each pixel up to the
		// current margin with the same rule; a hit at column 0 or 1 leaves the margin unchanged.
		for(int y = height/sqSize; y < height * (sqSize - 1)/sqSize; y+=step) {
			for(int x = 0; x < margin; x+=1) {
				int color = bm.getPixel(x, y);
				if(Color.alpha(color) > threshold) {
					if(x > 1) {
						int color1 = bm.getPixel(x - 1, y);
						if(Color.alpha(color1) > threshold) {
							margin = x - 1;
						} else {
							margin = x;
						}
					}
					break;
				}
			}
		}
		
		// A margin within 5 pixels of half the height means almost nothing was found, so no crop
		// is made. Example: with height 100, a first opaque top row 12 with row 11 clear gives 12,
		// then a first opaque left column 7 with column 6 opaque gives a margin of 6.
		if(margin > height/2 - 5) {
			return 0;
		} else {
			return margin;
		}
	}
	
	/**
	 * judge if there is a solid border which is used as a part of background for an icon 
	 * @return true if there is a border line 
	 */
	public static boolean hasSolidBorder(Bitmap bm) {
		
		// judge if there is any solid border
		int solidthreshold = 155;

		
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		// Each edge band is 20 pixels deep; a bitmap with a side under 20 returns false.
		int boundery = 20;
		
		if(Math.min(width, height) < boundery) {
			return false;
		}
		
		
		// Every second pixel in both directions is sampled. A band whose integer mean alpha is
		// below 155 ends the check with false, so all four bands must pass.
		int step = 2;
		int sw = 0;
		int count = 0;
		// bottom border
		for (int y = height - boundery; y < height; y+=step) {
			for (int x = 0; x < width; x+=step) {
				int color = bm.getPixel(x, y);
				sw += Color.alpha(color);
				count++;
			}
		}

		if (sw / count < solidthreshold) {
			return false;
		}
		

		sw = 0;
		count = 0;
		// left border
		for (int x = 0; x < boundery; x+=step) {
			for (int y = 0; y < height; y+=step) {
				int color = bm.getPixel(x, y);
				sw += Color.alpha(color);
				count++;
			}
		}
		
		if (sw / count < solidthreshold) {
			return false;
		}
	
		
		sw = 0;
		count = 0;
		// top border
		for (int y = 0; y < boundery; y+=step) {
			for (int x = 0; x < width; x+=step) {
				int color = bm.getPixel(x, y);
				sw += Color.alpha(color);
				count++;
			}
		}
	
		if (sw / count < solidthreshold) {
			return false;
		}
		
		
		sw = 0;
		count = 0;
		// right border
		for (int x = width - boundery; x < width; x+=step) {
			for (int y = 0; y < height; y+=step) {
				int color = bm.getPixel(x, y);
				sw += Color.alpha(color);
				count++;
			}
		}
		
		if (sw / count < solidthreshold) {
			return false;
		}

		return true;
		
	}
	
	/**
	 * resize an bitmap from a scale
	 * 
	 * @param source
	 *            bitmap to acquire from
	 * @param scale
	 *            scale value
	 */
	public static Bitmap resizeBitmap(Bitmap source, float scale) {
		// A non-positive scale, or exactly 1, returns the source object itself, not a copy.
		if (scale <= 0 || scale == 1.0f) {// donnot perform scale
			return source;
		}

		int width = source.getWidth();
		int height = source.getHeight();

		// Sizes are truncated: 99 * 0.7 = 69.3 gives 69. A size truncated to 0 makes createBitmap
		// throw IllegalArgumentException, which is not caught here.
		int newWidth = (int) (width * scale);
		int newHeight = (int) (height * scale);

		Bitmap target = null;

		try {
			target = Bitmap.createBitmap(newWidth, newHeight,
					Bitmap.Config.ARGB_8888);

			Canvas targetCanvas = new Canvas();
			Paint targetPaint = new Paint();

			Matrix matrix = new Matrix();
			targetPaint.setFilterBitmap(true);
			targetPaint.setAntiAlias(true);
			targetCanvas.setBitmap(target);

			targetPaint.setDither(false);
			targetPaint.setFilterBitmap(true);

			matrix.setScale(scale, scale);

			targetCanvas.drawBitmap(source, matrix, targetPaint);

		} catch (OutOfMemoryError oom) {
			// On OutOfMemoryError this logs the error and the method returns null.
			Log.e("", "OOM while at createScaleBitmap()" + oom);
		}

		return target;

	}

}
