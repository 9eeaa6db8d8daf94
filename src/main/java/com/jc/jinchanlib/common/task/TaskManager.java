/*
 * Singleton that wraps one cached thread pool; run hands each Worker to it for asynchronous
 * execution.
 */
package com.jc.jinchanlib.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    /**
     * A cached pool creates threads on demand and reuses idle ones, so a submitted task never
     * waits in a queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Worker worker) {
        executor.execute(worker);
    }
}
