/*
 * Pairs a pool thread with its per-worker state and a non-reentrant lock built on
 * AbstractQueuedSynchronizer, where state 1 means held and 0 free. runWorker holds this lock while
 * a task runs, so TaskPool.interruptIdleWorkers, which uses tryLock, skips busy workers. The
 * thread runs TaskPool.runWorker, and tasks routed here by threadId wait in localQueue in arrival
 * order.
 */
package app.task.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;

final class Worker extends AbstractQueuedSynchronizer implements Runnable {
    /**
     * Thread this worker is running in.  Null if factory fails.
     */
    Thread thread;
    /**
     * Initial task to run.  Possibly null.
     */
    Task firstTask;
    /**
     * Per-thread task counter
     */
    volatile long completedTasks;

    /**
     * 0 while unbound; otherwise the task threadId this worker serves, set and cleared by
     * runWorker under the pool's mainLock.
     */
    volatile int threadId;

    /**
     * Null when the service creates no wake lock; tasks then run without one.
     */
    WakeLock wakeLock;

    //普通队列, 不用设定线程权限, 队头保证按顺序执行
    final BlockingQueue<Task> localQueue = new LinkedBlockingQueue<>();

    private TaskPool pool;

    /**
     * Set before the thread starts and cleared after runWorker returns; execute offers to a bound
     * worker only while this is true.
     */
    boolean running;

    public Worker(TaskPool pool, Task firstTask) {
        this.pool = pool;

        this.firstTask = firstTask;

        wakeLock = pool.service.createWakeLock();

        // Created after firstTask and wakeLock are set, so they are in place when the factory
        // receives this Runnable.
        this.thread = pool.threadFactory.newThread(this);
        running = true;

        if (wakeLock != null && thread != null) {
            wakeLock.setTag("worker#" + thread.getId());
        }
    }

    /**
     * 独占模式锁设置
     */
    protected final boolean tryAcquire(int unused) {
        // Non-reentrant: the CAS from 0 succeeds only once, so a second lock() by the owning
        // thread blocks.
        if (compareAndSetState(0, 1)) {
            setExclusiveOwnerThread(Thread.currentThread());
            return true;
        }
        return false;
    }


    protected final boolean tryRelease(int unused) {
        setExclusiveOwnerThread(null);
        setState(0);
        return true;
    }


    public final void lock() {
        acquire(1);
    }

    public final boolean tryLock() {
        return tryAcquire(1);
    }

    public final void unlock() {
        release(1);
    }

    protected final boolean isHeldExclusively() {
        // A state of 1 means that it's locked.
        return getState() == 1;
    }


    public final void run() {
        pool.runWorker(this);
        running = false;
    }

}
