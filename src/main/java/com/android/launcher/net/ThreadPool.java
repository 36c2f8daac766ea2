/*
 * Wraps a fixed-size executor. execute submits an HttpTask, and the thread count given at
 * construction caps how many tasks run at once while the rest wait in the queue.
 */
package com.android.launcher.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadPool {

    private ExecutorService executor = null;

    /**
     * 线程池
     *
     * @param count 线程数量
     */
    public ThreadPool(int count) {
        executor = Executors.newFixedThreadPool(count);
    }

    /**
     * 执行任务
     *
     * @param task 任务
     */
    public void execute(HttpTask task) {
        executor.submit(task);
    }

}
