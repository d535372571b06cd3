/*
 * Names each worker thread with a counter that resets to 0 on reaching the pool's maximumPoolSize;
 * with the default 1024, names run from Executor-TGX-pool-0 to Executor-TGX-pool-1023.
 */
package app.task.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class WorkerThreadFactory implements ThreadFactory {
    private AtomicInteger threadNumber;
    private TaskPool pool;

    public WorkerThreadFactory(TaskPool p) {
        pool = p;
        this.threadNumber  = new AtomicInteger(0);
    }

    public final Thread newThread(Runnable r) {
        if(threadNumber.get() == pool.maximumPoolSize){
            threadNumber.set(0);
        }

        return new Thread(r, "Executor-TGX-pool-" + threadNumber.getAndIncrement());
    }


}
