package com.nostra13.universalimageloader.a.a.a;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class a_2 implements DiskCache {

    public static final Bitmap.CompressFormat a = Bitmap.CompressFormat.PNG;
    /**
     * This size is used both for the file stream buffer and for the copy.
     */
    protected int e = 32 * 1024; // 32 Kb
    protected Bitmap.CompressFormat f = a;
    /**
     * PNG is lossless, so this quality value is ignored unless f is changed.
     */
    protected int g = 100;

    protected final File b;
    protected final File c;
    protected final FileNameGenerator d;

    /**
     * reserveCacheDir may be null and is used only when cacheDir cannot be created.
     */
    public a_2(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
        this.b = cacheDir;
        this.c = reserveCacheDir;
        this.d = fileNameGenerator;
    }

    /**
     * Returns the path only; the file may not exist.
     */
    @Override
    public File get(String imageUri) {
        return getFile(imageUri);
    }

    @Override
    public boolean save(String imageUri, InputStream is, IoUtils.CopyListener listener)
            throws IOException {
        // Data goes to a .tmp file first and is renamed only after a full copy, so a partial file
        // never appears under the cache name. The input stream is always closed, and the temp file
        // is deleted on any failure, including a failed rename.
        File cacheFile = getFile(imageUri);
        File tmpFile = new File(cacheFile.getAbsolutePath() + ".tmp");
        boolean loaded = false;
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), e);
            try {
                loaded = IoUtils.copyStream(is, os, listener, e);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            IoUtils.closeSilently(is);
            if (loaded && !tmpFile.renameTo(cacheFile)) {
                loaded = false;
            }
            if (!loaded) {
                tmpFile.delete();
            }
        }
        return loaded;
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws FileNotFoundException {
        File cacheFile = getFile(imageUri);
        File tmpFile = new File(cacheFile.getAbsolutePath() + ".tmp");
        boolean savedSuccessfully = false;
        // The same temp-file-and-rename rule applies as for stream saving.
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), e);
        try {
            savedSuccessfully = bitmap.compress(f, g, os);
        } finally {
            IoUtils.closeSilently(os);
            if (savedSuccessfully && !tmpFile.renameTo(cacheFile)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        // This line is reached only if no exception was thrown. The bitmap is then recycled
        // whether or not it was saved, so callers must not reuse it.
        bitmap.recycle();
        return savedSuccessfully;
    }

    /**
     * Falls back to the reserve directory only when cacheDir is missing and cannot be created.
     * Otherwise, or if the reserve is unusable too, the path stays in cacheDir.
     */
    protected File getFile(String imageUri) {
        String fileName = d.generate(imageUri);
        File dir = b;
        if (!b.exists() && !b.mkdirs()) {
            if (c != null && (c.exists() || c.mkdirs())) {
                dir = c;
            }
        }
        return new File(dir, fileName);
    }
}
