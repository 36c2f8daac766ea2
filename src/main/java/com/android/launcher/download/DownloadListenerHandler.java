/*
 * Turns download messages into DownloadListener calls. The post methods wrap a task into a Message
 * with a code from 1001 to 1004 and send it to this handler, and handleMessage() unwraps it. Posts
 * from any thread therefore reach the listener on the thread of this handler's Looper.
 */
package com.android.launcher.download;

import android.os.Handler;
import android.os.Message;

/**
 * 使用Handler更新Task
 */
public abstract class DownloadListenerHandler extends Handler implements DownloadListener {

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 1001 to 1004 are ignored.
        switch (msg.what) {

            case 1001: // task added
                onTaskAdded((DownloadTask) msg.obj);
                break;
            case 1002: // task state or progress changed, or task removed
                onTaskUpdated((DownloadTask) msg.obj);
                break;
            // The flush code reaches listeners as onChanged(null).
            case 1003: // flush
                onChanged(null);
                break;
            case 1004: // task changed
                onChanged(msg.obj);
                break;
        }
    }

    /**
     * A null task is dropped without posting.
     */
    public void postTaskUpdated(DownloadTask dinfo) {
        if (dinfo != null) {
            // Message.obtain() takes a message from the system pool instead of allocating a new
            // one.
            Message msg = Message.obtain();
            msg.what = 1002;
            msg.obj = dinfo;
            sendMessage(msg);
        }
    }

    public void postAdd(DownloadTask dinfo) {
        if (dinfo != null) {
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = dinfo;
            sendMessage(msg);
        }
    }


    public void postFlush() {
        Message msg = Message.obtain();
        msg.what = 1003;
        sendMessage(msg);
    }

    /**
     * Null is posted as-is, which listeners cannot tell apart from a flush.
     */
    public void postUpdate(Object dinfo) {
        Message msg = Message.obtain();
        msg.what = 1004;
        msg.obj = dinfo;
        sendMessage(msg);
    }
}
