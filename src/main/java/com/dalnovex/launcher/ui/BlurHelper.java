/*
 * Blurs bitmaps with the RenderScript blur intrinsic through one shared object that owns a single
 * RenderScript context. getInstance creates that object on first use, and blur builds and destroys
 * its own script and allocations on every call. release destroys the context and clears the shared
 * object, so the next getInstance builds a new one.
 */
package com.dalnovex.launcher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {

	private static BlurHelper instance = null;
	private RenderScript renderScript = null;

	private BlurHelper(Context context) {
		renderScript = RenderScript.create(context);
	}

	/**
	 * The RenderScript is created from the context passed on the first call; later arguments are
	 * ignored until release clears the instance.
	 */
	public static BlurHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BlurHelper(context);
		}
		return instance;
	}

	@SuppressLint("NewApi")
	public Bitmap blur(final Bitmap bkg, boolean bkgRecycle) {
		// A new mutable bitmap: createBitmap(bkg) hands back bkg itself when it is immutable, which
		// the recycle below would then destroy, and an immutable result cannot be tinted.
		Bitmap outBitmap = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);

		final ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,
				Element.U8_4(renderScript));
		final Allocation input = Allocation.createFromBitmap(renderScript, bkg);
		final Allocation output = Allocation.createFromBitmap(renderScript, outBitmap);

		// 25 is the largest radius ScriptIntrinsicBlur accepts
		float STROKE_BLUR = 25;
		scriptIntrinsicBlur.setRadius(STROKE_BLUR);
		scriptIntrinsicBlur.setInput(input);
		scriptIntrinsicBlur.forEach(output);
		output.copyTo(outBitmap);
		input.destroy();
		output.destroy();
		scriptIntrinsicBlur.destroy();
		// Recycling comes last, after the blurred pixels are in outBitmap; the caller's bitmap is
		// left alone when bkgRecycle is false or it is already recycled.
		if (bkgRecycle && !bkg.isRecycled()) {
			bkg.recycle();
		}
		return outBitmap;
	}

	public void release() {
		if (renderScript != null) {
			renderScript.destroy();
			renderScript = null;
		}

		if (instance != null) {
			instance = null;
		}
	}
}
