/*
 * Stand-in for the HttpUtils download of xUtils 2.x (com.lidroid.xutils), which no Maven Central
 * package serves. Written from the launcher's calls only: a plain HttpURLConnection GET into a
 * file, resumed with a Range header when asked, with the callback run on the main thread. A
 * partial wake lock is held while a download runs.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    private static final int TIMEOUT_MILLIS = 15000;
    /** onLoading is posted at most this often, plus once at the end. */
    private static final long LOADING_INTERVAL_MILLIS = 1000;

    private final PowerManager powerManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int threadPoolSize = 3;
    private ExecutorService executor;

    public HttpUtils(PowerManager powerManager) {
        this.powerManager = powerManager;
    }

    /** How many requests of this instance run at once; set it before the first download. */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        // Here the pool belongs to this instance and its size is fixed once the first download
        // creates it. In xUtils 2.x, this call resizes one executor that all HttpUtils instances
        // share.
        this.threadPoolSize = Math.max(1, threadPoolSize);
        return this;
    }

    /**
     * GETs url into target. With autoResume and a non-empty target, asks for the rest with
     * "Range: bytes=<length>-" and appends on 206; a 200 reply rewrites the file from the start.
     * With autoRename, the finished file takes the name from Content-Disposition when there is one.
     * Any status of 300 or more is reported as an HttpException with that status.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        executor().execute(new Runnable() {
            @Override
            public void run() {
                PowerManager.WakeLock wakeLock = null;
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "xutils:download");
                    wakeLock.acquire();
                }
                try {
                    get(url, new File(target), autoResume, autoRename, callback, handler);
                } finally {
                    if (wakeLock != null) {
                        wakeLock.release();
                    }
                }
            }
        });
        return handler;
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            ThreadPoolExecutor pool = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }
        return executor;
    }

    private void get(String url, File file, boolean autoResume, boolean autoRename,
            final RequestCallBack<File> callback, HttpHandler<File> handler) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            long existing = autoResume && file.isFile() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = conn.getResponseCode();
            if (status >= 300) {
                fail(callback, new HttpException(status, conn.getResponseMessage()));
                return;
            }
            boolean append = existing > 0 && status == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                existing = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length >= 0 ? existing + length : -1;
            in = conn.getInputStream();
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            long current = existing;
            long lastPost = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (handler.isCancelled()) {
                    cancelled(callback);
                    return;
                }
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                // The interval is fixed at one second here. In xUtils 2.x, the callback's own
                // rate, one second by default, decides how often onLoading runs.
                if (now - lastPost >= LOADING_INTERVAL_MILLIS) {
                    lastPost = now;
                    loading(callback, total, current);
                }
            }
            out.close();
            out = null;
            loading(callback, total < 0 ? current : total, current);
            File result = file;
            String name = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
            if (name != null) {
                File renamed = new File(file.getParentFile(), name);
                if (file.renameTo(renamed)) {
                    result = renamed;
                }
            }
            final ResponseInfo<File> info = new ResponseInfo<File>(result);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(info);
                }
            });
        } catch (IOException e) {
            if (handler.isCancelled()) {
                cancelled(callback);
            } else {
                fail(callback, new HttpException(String.valueOf(e.getMessage()), e));
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The file name of a Content-Disposition header, or null. */
    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.toLowerCase(java.util.Locale.US).indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        name = new File(name).getName();
        return name.length() > 0 ? name : null;
    }

    private void loading(final RequestCallBack<File> callback, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private void fail(final RequestCallBack<File> callback, final HttpException error) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, error.getMessage());
            }
        });
    }

    private void cancelled(final RequestCallBack<File> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCancelled();
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // Nothing to do: the transfer result is already decided.
            }
        }
    }
}
