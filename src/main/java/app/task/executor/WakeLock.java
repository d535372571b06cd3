/*
 * Lock a worker acquires around a task flagged wakeLock; setTag labels it with the worker thread's
 * id.
 */
package app.task.executor;

public interface WakeLock {
    void acquire();

    void setTag(String tag);

    void release();
}
