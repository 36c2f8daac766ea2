/*
 * Wraps one bitmap so getResult hands it to the subclass's process method, recomputing the result
 * on every call.
 */
package com.android.launcher.theme.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapProcessor<T> {

    protected Bitmap bitmap;

    protected BitmapProcessor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public T getResult() {
        return process(bitmap);
    }

    protected abstract T process(Bitmap bitmap);
}
