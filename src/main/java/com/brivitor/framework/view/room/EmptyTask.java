/*
 * A Runnable whose run does nothing, for callers that need a task.
 */
package com.brivitor.framework.view.room;

/**
 * 一个不做任何事情的任务
 */
final class EmptyTask implements Runnable {
    @Override
    public final void run() {
    }
}
