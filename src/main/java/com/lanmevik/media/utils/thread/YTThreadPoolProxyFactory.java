/*
 * Lazily builds one shared executor on the first request and returns that same instance
 * afterwards; the synchronized getter keeps two threads from creating two pools.
 */
package com.lanmevik.media.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for the ad SDK's server calls. Threads are daemons and end after 60 s idle.
 */
public class YTThreadPoolProxyFactory {
    private static ThreadPoolExecutor normalPool;

    public static synchronized ExecutorService getNormalThreadPoolProxy() {
        if (normalPool == null) {
            final AtomicInteger count = new AtomicInteger();
            // Core and maximum size are both 3 and the queue is unbounded, so at most three tasks
            // run at once and the rest wait in FIFO order.
            normalPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            // The counter names threads YTThreadPool-1, -2 and so on, including
                            // replacements created after idle threads time out.
                            Thread t = new Thread(r, "YTThreadPool-" + count.incrementAndGet());
                            t.setDaemon(true);
                            return t;
                        }
                    });
            normalPool.allowCoreThreadTimeOut(true);
        }
        return normalPool;
    }
}
