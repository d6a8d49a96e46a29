// Stand-in for the security SDK's worker pool, over java.util.concurrent: post/execute run a task
// soon, postDelayed/schedule after a delay; false when the pool refuses the task.
package com.alipay.apmobilesecuritysdk.tool.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolFrame {
    private static final ThreadPoolFrame INSTANCE = new ThreadPoolFrame();
    private final ScheduledExecutorService pool;

    ThreadPoolFrame(final String name, int threads) {
        final AtomicInteger count = new AtomicInteger();
        pool = Executors.newScheduledThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    private ThreadPoolFrame() {
        this("apsecurity", 4);
    }

    public static ThreadPoolFrame getInstance() {
        return INSTANCE;
    }

    public boolean schedule(Runnable task, long delayMillis) {
        try {
            pool.schedule(task, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        return schedule(task, delayMillis);
    }

    public boolean post(Runnable task) {
        return schedule(task, 0);
    }

    public boolean execute(Runnable task) {
        return post(task);
    }

    /** The name only labels the task in the caller's log. */
    public boolean execute(String name, Runnable task) {
        return post(task);
    }

    public boolean executeTask(Runnable task) {
        return post(task);
    }

    public boolean submitTask(Runnable task) {
        return post(task);
    }
}
