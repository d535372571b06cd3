/*
 * Runs tasks on pooled worker threads, and pins tasks that carry a nonzero threadId to the worker
 * that first ran a task with that id, so later tasks with the same id run in order on that
 * worker's local queue. execute first tries a bound worker's local queue under mainLock. Failing
 * that, it hands the task through a SynchronousQueue to a worker already waiting, or starts a new
 * worker, or passes the task to rejectHandler. Each worker thread loops in runWorker, pulling work
 * through getTask; when nothing comes it unbinds and exits through processWorkerExit and
 * tryTerminate. One AtomicInteger packs the run state and the worker count. mainLock guards
 * workers, threadWorkers, largestPoolSize and totalCompleted.
 */
package app.task.executor;

import app.task.executor.base.TaskState;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import logic.util.Logger;

/**
 * Task 线程池管理类
 * 按job所属线程ID,绑定job队列,在指定线程中执行,采用已存线程最大可能复用策略
 */
final class TaskPool {
    //用Integer 32位来表示,高3位用来表示线程池状态(0xe0000000一111),低29位表示线程池中线程的数目(0x1fffffff)
    //运行状态（run state）存储在 COUNT_BITS 位以上的高位,COUNT_BITS 值是29
    private static final int COUNT_BITS = Integer.SIZE - 3;

    //running、 shutdown、stop、tidying、 terminated
    private static final int RUNNING = -1 << COUNT_BITS;
    //1110 0000 0000 0000 0000 0000 0000 0000
    private static final int SHUTDOWN = 0 << COUNT_BITS;
    //0000 0000 0000 0000 0000 0000 0000 0000
    private static final int STOP = 1 << COUNT_BITS;
    //0010 0000 0000 0000 0000 0000 0000 0000
    private static final int TIDYING = 2 << COUNT_BITS;
    //0100 0000 0000 0000 0000 0000 0000 0000
    private static final int TERMINATED = 3 << COUNT_BITS;
    //0110 0000 0000 0000 0000 0000 0000 0000

    //工作线程个数的掩码
    private static final int CAPACITY = (1 << COUNT_BITS) - 1;

    /**
     * Owning service; supplies the log tag here and, through Worker, each worker's wake lock.
     */
    final TaskService service;

    //高3位用来表示线程池状态,低29位表示线程池中线程的数目
    //初始化时表示线程池处于RUNNING状态，且线程池中线程的数目为0
    private AtomicInteger controlState = new AtomicInteger(TaskService.ctlOf(RUNNING));

    //在修改 worker 集合或者资源检查和更新结束关闭的时候使用,不会让在此时 interrupt 正在运行的worker线程
    private final ReentrantLock mainLock = new ReentrantLock();

    /**
     * Signalled by tryTerminate, with mainLock held, once the state has been set to TERMINATED.
     */
    private final Condition termination = mainLock.newCondition();

    // 所有工作线程集合，只有持有全局的 mainLock，集合才能被访问
    private final HashSet<Worker> workers = new HashSet<>();

    /**
     * Maps a task threadId to the worker bound to it. runWorker adds an entry when an unbound
     * worker takes such a task, and removes it when the worker's local queue is empty after
     * getTask returns null. It is only touched under mainLock.
     */
    private final HashMap<Integer, Worker> threadWorkers = new HashMap<>();

    /**
     * Given this pool so thread names can wrap at maximumPoolSize.
     */
    volatile ThreadFactory threadFactory = new WorkerThreadFactory(this);
    // 任务调度队列，一个块同步队列
    private BlockingQueue<Task> handoffQueue = new SynchronousQueue<>();
    // 拒绝处理策略，当线程池已经关闭，或任务队列已满，但是线程池中线程个数已经达到信号量的最大值时，调用该方法
    private TaskQueue<Task> rejectHandler = null;

    /**
     * 当 allowCoreTimeout 为 真时，核心线程也可以超时被销毁
     */
    private volatile boolean allowCoreTimeout = true;

    private volatile int pendingCount = 0;

    /**
     * 最大线程数
     */
    volatile int maximumPoolSize = 1024;

    /**
     * 当线程数量超过 corePoolSize 时，多余的空闲线程存活时间
     */
    private volatile long keepAliveNanos = TimeUnit.SECONDS.toNanos(10L);

    /**
     * rejectHandler receives rejected tasks and any segment task a worker hands back; the pool
     * starts RUNNING with no workers.
     */
    public TaskPool(TaskService service, TaskQueue rejectHandler) {
        this.service = service;
        this.rejectHandler = rejectHandler;
    }

    public final void execute(Task task) {
        if (task == null)
            throw new NullPointerException();

        // A nonzero threadId asks for the worker bound to that id. The lookup and offer run under
        // mainLock, the lock runWorker also holds when it binds or unbinds, so the worker cannot
        // be unbound between lookup and offer.
        if (task.threadId != 0) {
            ReentrantLock mainLock = this.mainLock;
            mainLock.lock();
            try {
                Worker worker = threadWorkers.get(task.threadId);
                if (worker != null && worker.running && worker.localQueue.offer(task)) {
                    String message = "Thread-Name: " + worker.thread.getName() + " | worker-TID: " + worker.threadId + " execute: " + task;
                    Logger.debug(service.tag);
                    // Wakes the worker if it is blocked polling the handoff queue; getTask treats
                    // the interrupt as a retry and polls the local queue first, where this task
                    // now waits.
                    worker.thread.interrupt();
                    return;
                }
            } finally {
                mainLock.unlock();
            }
        }

        int state = controlState.get();
        //当前活动线程数小于核心线程数
        if (TaskService.workerCountOf(state) < 0) {
            if (addWorker(task, true)) {
                return;
            }
            state = controlState.get();
        }


        //当线程数大于等于核心线程数
        if (TaskService.isRunning(state) && handoffQueue.offer(task)) {
            //线程池已停止，从队列中移除
            int recheck = controlState.get();
            // The state is read again after the handoff; if the pool left RUNNING meanwhile,
            // tryTerminate runs and the task is rejected when it could be taken back out of the
            // queue.
            if (!TaskService.isRunning(recheck)) {
                boolean removed = handoffQueue.remove(task);
                tryTerminate();
                if (removed) {
                    reject(task);
                    return;
                }
            }

            // 线程池运行中且队列中含有任务。当前线程数为0时，需要增加 worker
            if (TaskService.workerCountOf(recheck) == 0) {
                // A handoff succeeded but the count reads zero, so a worker without a first task
                // is started to keep polling.
                addWorker(null, false);
            }
        }
        // 调用 addWorker（），如果失败（即线程池为空或饱和），则拒绝任务
        else if (!addWorker(task, false)) {
            // No worker was waiting, so a new worker gets the task. This fails once
            // maximumPoolSize workers are counted (1024 by default) or the pool is not running,
            // and the task then goes to rejectHandler.
            reject(task);
        }
    }

    //将工作数量上限+1, 成功返回true, 失败则返回false
    private boolean incrementWorkerCount(int expect) {
        // The CAS compares the whole packed word, so it also fails when the run state changed, not
        // only the count; callers re-read and decide again.
        return controlState.compareAndSet(expect, expect + 1);
    }

    //将工作数量上限-1
    private boolean compareAndDecrement(int expect){
        return controlState.compareAndSet(expect, expect - 1);
    }

    private void decrementWorkerCount() {
        // Retries with a fresh read until one decrement lands, for callers that must give back a
        // slot whatever else changes.
        do {} while (!compareAndDecrement(controlState.get()));
    }

    /**
     * Reserves a slot in the packed count first, then builds the Worker and registers it under
     * mainLock. The reservation is undone if the factory gave no thread or the pool shut down
     * meanwhile. The thread is started only after the lock is released, and true means it was
     * started.
     */
    private boolean addWorker(Task firstTask, boolean core) {
        retry:
        for (; ; ) {
            int controlStateInt = controlState.get();
            int rs = TaskService.runStateOf(controlStateInt);

            //线程池已关闭时, 除 SHUTDOWN 状态下无初始任务且队列非空外, 不再添加 worker
            if (rs >= SHUTDOWN && !(rs == SHUTDOWN && firstTask == null && !handoffQueue.isEmpty())) {
                return false;
            }

            // 第二层自旋,修改线程数
            for (; ; ) {
                int wc = TaskService.workerCountOf(controlStateInt);
                if (wc >= CAPACITY || wc >= (core ? 0 : maximumPoolSize)) {
                    return false;
                }
                //增加线程数
                if (incrementWorkerCount(controlStateInt)) {
                    // The count is raised before any Worker exists, so concurrent callers already
                    // see the slot as taken.
                    break retry;
                }
                controlStateInt = controlState.get();
                // A CAS that failed only because the count moved retries the inner loop with the
                // new value; a changed run state sends control back to the outer loop to re-apply
                // the shutdown checks.
                if (TaskService.runStateOf(controlStateInt) != rs) {
                    // 失败可能是有 worker 挂了，或者状态可能已经改变，
                    continue retry;
                }
            }
        }

        String message = "add worker: " + TaskService.workerCountOf(controlState.get());
        Logger.debug(service.tag);
        // The Worker constructor asks threadFactory for its thread, which is null if the factory
        // fails; that case is handled under the lock below.
        Worker w = new Worker(this, firstTask);
        Thread t = w.thread;

        final ReentrantLock mainLock = this.mainLock;
        mainLock.lock();
        try {
            int rs = TaskService.runStateOf(controlState.get());

            // In SHUTDOWN only a worker without a first task may still be added, to drain queued
            // work.
            if (t == null || ((rs >= SHUTDOWN) && !(rs == SHUTDOWN && firstTask == null))) {
                //创建线程失败 或 线程池已关闭
                decrementWorkerCount();
                tryTerminate();
                return false;
            }

            workers.add(w);

            int s = workers.size();
            // Peak of workers.size(), updated only under mainLock.
            if (s > largestPoolSize)
                largestPoolSize = s;
        } finally {
            mainLock.unlock();
        }

        // The thread runs Worker.run, which calls runWorker with this worker.
        t.start();
        // 检查 worker 启动状态
        if (TaskService.runStateOf(controlState.get()) == STOP && !t.isInterrupted()) {
            //不是的话则去关闭这个线程
            t.interrupt();
        }
        return true;
    }


    //历史线程池中worker曾达到的最大数量
    private int largestPoolSize;

    /**
     * Sum of completedTasks from every worker that has passed through processWorkerExit, updated
     * under mainLock.
     */
    private long totalCompleted;


    /**
     * Blocks for the worker's next task, preferring its local queue. Both null returns lower the
     * worker count by one first, so the caller must either exit or raise the count again, as
     * runWorker does when its local queue refills.
     */
    private Task getTask(Worker worker) {
        boolean timedOut = false; //是否在之前的poll()已经超时
        for (; ; ) {
            int controlStateInt = controlState.get();

            //第一种状态, 线程池状态已关闭>=shutdown
            int rs = TaskService.runStateOf(controlStateInt);
            // Run states order as signed ints (RUNNING negative, SHUTDOWN 0, STOP and above
            // positive), so this test means the pool is not running. In SHUTDOWN the worker keeps
            // serving while either queue holds a task; otherwise it gives back its slot.
            if (rs >= SHUTDOWN) {
                //状态 == SHUTDOWN 且 队列还有任务  或者 状态 < STOP
                if (!(rs == SHUTDOWN && (!handoffQueue.isEmpty() || !worker.localQueue.isEmpty()))) {
                    //递减worker数量,
                    decrementWorkerCount();
                    return null;
                }
            }

            do {
                // timed is true whenever allowCoreTimeout is true, its default, so polls are
                // bounded by keepAliveNanos. A worker whose previous pass found nothing goes to
                // the decrement below instead of polling again.
                int wc = TaskService.workerCountOf(controlStateInt);

                //第二种状态: 当前worker数量超过线程池允许的大小
                //当允许超时,或当前worker大于0时, 且timedOut已经超时
                boolean timed = allowCoreTimeout || wc > 0;

                //wc <= maximumPoolSize 不超过最大线程数
                //(!timedOut || !timed) 说明线程还没超时,或者不允许超时
                if (wc <= maximumPoolSize && !(timedOut && timed)) {
                    //此值用于下一次轮循
                    timedOut = false;

                    //获取当前传入worker绑定任务, 没有则开始竞争阻塞队列中的任务
                    try {
                        // Only a bound worker waits on its local queue. With the default 10 s
                        // keep-alive, an idle bound worker waits about 10 s there plus 10 s on the
                        // handoff queue, sets timedOut, and gives back its slot on the next pass;
                        // an unbound worker waits about 10 s.
                        Task r = worker.threadId != 0 ? worker.localQueue.poll(keepAliveNanos, TimeUnit.NANOSECONDS) : null;
                        if (r == null) {
                            // take() is used only when timed is false, and waits without limit.
                            r = timed ? handoffQueue.poll(keepAliveNanos, TimeUnit.NANOSECONDS) : handoffQueue.take();
                        }

                        String message = "getTask TID: " + worker.threadId + " Task: " + (r != null ? r.toString() : "null");
                        Logger.debug(service.tag);

                        if (r != null) {
                            return r;
                        }
                        timedOut = true;
                    } catch (InterruptedException retry) {
                        // An interrupt, such as execute's wake-up after filling the local queue,
                        // is not a timeout; the outer loop re-reads the state and polls the local
                        // queue again.
                        timedOut = false;
                    }
                    break;
                }

                //当前worker减少, 获取任务的话直接返回null
                if (compareAndDecrement(controlStateInt)) {
                    return null;
                }
                controlStateInt = controlState.get();
            } while (TaskService.runStateOf(controlStateInt) == rs);
        }
    }

    /**
     * Runs on the worker's own thread: firstTask first, then tasks from getTask, each run while
     * holding the worker's lock. It stops when getTask yields nothing and the worker is unbound or
     * the pool is not running. processWorkerExit always runs last.
     */
    final void runWorker(Worker w) {
        Task task = w.firstTask;
        w.firstTask = null;
        //下一个要执行的任务, task 保留最近执行的任务
        Task next = task;
        // Stays true if an exception escapes the loop; processWorkerExit then lowers the count
        // itself, since getTask did not.
        boolean completedAbruptly = true;
        try {
            workLoop:
            while (true) {
                if (next == null) {
                    next = getTask(w);
                    if (next == null) {
                        if (w.threadId != 0) {
                            boolean empty;
                            mainLock.lock();
                            try {
                                // Checked under mainLock, which execute holds while it offers to a
                                // bound worker, so any task offered before the map removal is seen
                                // here and keeps the worker alive.
                                empty = w.localQueue.isEmpty();
                                if (empty) {
                                    threadWorkers.remove(w.threadId);
                                    String removeMessage = "id2work2 remove TID: " + w.threadId;
                                    Logger.debug(service.tag);

                                    if (task != null && task.threadId != 0) {
                                        // The last task run by a bound worker gets
                                        // finishThreadTask when the binding ends.
                                        task.finishThreadTask();
                                        task = null;
                                    }

                                    // threadId 0 marks the worker unbound, so getTask stops
                                    // polling its local queue and execute no longer finds it.
                                    w.threadId = 0;
                                }
                            } finally {
                                mainLock.unlock();
                            }
                            if (empty) {
                                // The worker is now unbound and getTask has already given back its
                                // count, so it exits.
                                break workLoop;
                            }

                            //本地队列仍有任务, 重新增加线程数后继续获取任务
                            retry:
                            for (; ; ) {
                                // The local queue got a task after getTask had given back this
                                // worker's slot, so the slot is taken again before looping to
                                // getTask, which finds that task first.
                                int controlStateInt = controlState.get();
                                int rs = TaskService.runStateOf(controlStateInt);

                                // If the pool is no longer running, the slot is not retaken and
                                // the worker falls through to the exit path below.
                                if (rs >= SHUTDOWN) {
                                    break;
                                }
                                for (; ; ) {
                                    String retryMessage = "retry work count: " + TaskService.workerCountOf(controlStateInt);
                                    Logger.debug(service.tag);
                                    // 第二层自旋,修改线程数
                                    if (incrementWorkerCount(controlStateInt)) {
                                        String endRetryMessage = "end retry work count: " + TaskService.workerCountOf(controlState.get());
                                        Logger.debug(service.tag);
                                        // next is still null, so the loop calls getTask again.
                                        continue workLoop;
                                    }
                                    controlStateInt = controlState.get();
                                    if (TaskService.runStateOf(controlStateInt) != rs) {
                                        // 失败可能是有 worker 挂了，或者状态可能已经改变
                                        continue retry;
                                    }
                                }
                            }
                        }

                        //结束当前worker线程
                        String exitMessage = "End worklooper: " + Thread.currentThread().getName();
                        Logger.debug(service.tag);
                        //通知任务完成后释放资源
                        if (task != null)
                            task.finishThreadTask();
                        // Reached when getTask returned null for an unbound worker, or for a bound
                        // one once the pool stopped running; the last task, if any, got
                        // finishThreadTask just above.
                        break;
                    }
                }
                task = next;

                String runMessage = "3 runWorker: " + w.thread.getName() + " TID: " + w.threadId + " task TID: " + task.threadId;
                Logger.debug(service.tag);
                //锁住当前worker不让中断
                w.lock();

                /*
                  确保传入线程池没有调用shutdownNow()却没有中断当前worker,
                  需要考虑 getTask() return null 和 shutdownNow之间的竟态条件
                 */
                if (TaskService.isStopping(controlState.get()) && Thread.interrupted()) {
                    if (TaskService.runStateAtLeast(controlState.get(), STOP)) {
                        Thread.currentThread().interrupt();
                    }
                }

                try {
                    // Disabled or finished tasks are skipped; continue still passes through the
                    // outer finally, so they count in completedTasks and the lock is released.
                    if (task.disable || task.isDone) {
                        next = null;
                        continue;
                    }

                    // The first task with a nonzero threadId binds an unbound worker; registering
                    // it in threadWorkers under mainLock lets execute route later tasks with that
                    // id to this worker's local queue.
                    if (w.threadId == 0 && task.threadId != 0) {
                        mainLock.lock();
                        try {
                            w.threadId = task.threadId;
                            threadWorkers.put(w.threadId, w);
                            String putMessage = "3 put worker TID: " + w.threadId;
                            Logger.debug(service.tag);
                        } finally {
                            mainLock.unlock();
                        }
                    }

                    // Held for the whole run of the task and released in the finally below under
                    // the same condition.
                    if (task.wakeLock && w.wakeLock != null) {
                        w.wakeLock.acquire();
                    }

                    try {
                        task.beforeRun();

                        // A cycle task reruns here until it reports done. A segment task that is
                        // not done reruns only if the local queue is empty and the worker is bound
                        // to its id. If other tasks are queued, it goes to the queue's tail so
                        // they run first; on an unbound worker with an empty queue, it goes to
                        // rejectHandler.
                        do {
                            task.run();
                            task.finish();

                            if (!task.isDone && task.isCycle) {
                                continue;
                            }

                            if (!task.isDone && task.isSegment) {
                                if (w.localQueue.isEmpty()) {
                                    if (w.threadId != 0 && w.threadId == task.threadId) {
                                        continue;
                                    }
                                    rejectHandler.add(task);
                                    break;
                                } else {
                                    w.localQueue.offer(task);
                                }
                            }
                            break;
                        } while (true);
                        task.afterRun();
                    } catch (Exception e) {
                        // An exception records the error, marks the task done and commits it with
                        // TaskState.WAKE_UP; afterRun is skipped.
                        task.setError(e);
                        task.doAfterException();
                        task.setDone();
                        task.commitResult(task, TaskState.WAKE_UP);
                    } finally {
                        if (task.wakeLock && w.wakeLock != null) {
                            w.wakeLock.release();
                        }

                        if (!task.hasError()) {
                            task.finishTask();
                        }
                    }
                } finally {
                    // Counted for every task taken, including skipped and failed ones.
                    w.completedTasks++;
                    w.unlock();
                }
                next = null;
            }

            // Reached only through the breaks out of workLoop.
            completedAbruptly = false; //非异常
        } finally {
            processWorkerExit(w, completedAbruptly);
        }
    }


    /**
     * If rejectHandler.add returns false, the task is only reported on standard error.
     */
    private void reject(Task task) {
        if (!rejectHandler.add(task))
            System.err.println("reject task failed! " + task + " | " + rejectHandler);
    }

    /**
     * Called once by each worker thread on its way out. It removes the worker, adds its count to
     * totalCompleted, lets tryTerminate advance shutdown, and may start a replacement.
     */
    private void processWorkerExit(Worker w, boolean completedAbruptly) {
        // After a normal exit getTask has already lowered the count, so only an abrupt exit lowers
        // it here.
        if (completedAbruptly) {
            decrementWorkerCount(); //应对线程异常退出的情况
        }

        final ReentrantLock mainLock = this.mainLock;
        mainLock.lock();
        try {
            totalCompleted += w.completedTasks; //将该线程完成任务数累加到totalCompleted
            workers.remove(w); //移除该线程
        } finally {
            mainLock.unlock();
        }

        tryTerminate();

        int c = controlState.get();

        // While TaskService.isStopping holds, an abrupt exit is always replaced by a worker
        // without a first task; a normal exit is replaced only when the count is below min.
        if (TaskService.isStopping(c)) {
            if (!completedAbruptly) {
                // min is 0 with allowCoreTimeout true (the default), else 1.
                int min = allowCoreTimeout ? 0 : 1;

                if (!handoffQueue.isEmpty()) {
                    min = 1;
                }

                if (TaskService.workerCountOf(c) >= min) {
                    return; // 不需要加worker
                }
            }
            addWorker(null, false);
        }
    }


    //尝试终止线程池
    private void tryTerminate() {
        // Moves the pool to TERMINATED once it is not running, no task waits in SHUTDOWN, and no
        // worker is counted; otherwise it returns, waking one idle worker if workers remain.
        for (; ; ) {
            int c = controlState.get();
            //状态 是运行时,
            //状态>=tidying
            //状态 == SHUTDOWN且队列中非空任务,继续执行剩余的队列任务
            if (TaskService.isRunning(c) ||
                    TaskService.runStateAtLeast(c, TIDYING) ||
                    (TaskService.runStateOf(c) == SHUTDOWN && !handoffQueue.isEmpty())) {
                return;
            }

            // Workers remain: one idle worker is interrupted, and each exiting worker calls
            // tryTerminate again through processWorkerExit, so shutdown passes from worker to
            // worker.
            if (TaskService.workerCountOf(c) != 0) {
                interruptIdleWorkers();
                return;
            }


            final ReentrantLock mainLock = this.mainLock;
            mainLock.lock();
            try {
                // The CAS fails if the word changed since c was read, and the loop re-checks from
                // the start; TIDYING is only passed through on the way to TERMINATED.
                if (controlState.compareAndSet(c, TaskService.ctlOf(TIDYING))) {
                    controlState.set(TaskService.ctlOf(TERMINATED));
                    termination.signalAll();
                    return;
                }
            } finally {
                mainLock.unlock();
            }
            // else retry on failed CAS
        }
    }


    //中断一个空闲worker, 避免线程池永远不会终止的情况
    private void interruptIdleWorkers() {
        final ReentrantLock mainLock = this.mainLock;
        mainLock.lock();
        try {
            // Only the first worker in the set's iteration order is looked at. tryLock fails while
            // runWorker holds that worker's lock for a running task, so a busy worker is not
            // interrupted.
            Iterator<Worker> iterator = workers.iterator();
            if (iterator.hasNext()) {
                Worker w = iterator.next();
                Thread t = w.thread;

                if (!t.isInterrupted() && w.tryLock()) {
                    try {
                        // A SecurityException from interrupt is ignored; the worker's lock is
                        // still released.
                        t.interrupt();
                    } catch (SecurityException ignore) {
                    } finally {
                        w.unlock();
                    }
                }
            }
        } finally {
            mainLock.unlock();
        }
    }

}
