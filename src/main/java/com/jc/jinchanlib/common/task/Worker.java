/*
 * Runnable base whose run calls the subclass's work, so TaskManager can execute it.
 */
package com.jc.jinchanlib.common.task;

/**
 * 在后台线程执行的任务
 */
public abstract class Worker implements Runnable {

    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
