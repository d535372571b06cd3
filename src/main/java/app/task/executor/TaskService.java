package app.task.executor;

/**
 * Owns the task queue and the one processor thread that takes from it. The run state of the
 * pool is packed with its worker count into one int: the state in the high 3 bits, the count in
 * the low 29 bits.
 */
public class TaskService {
    private static final int COUNT_BITS = Integer.SIZE - 3;
    private static final int CAPACITY = (1 << COUNT_BITS) - 1;
    private static final int SHUTDOWN = 0 << COUNT_BITS;
    private static final int STOP = 1 << COUNT_BITS;

    final String tag;
    final TaskQueue<Task> taskQueue = new TaskQueue<>();
    private TaskProcessorThread processor;

    public TaskService(String tag) {
        this.tag = tag;
    }

    static int ctlOf(int rs) {
        return rs | 0;
    }

    static int runStateOf(int c) {
        return c & ~CAPACITY;
    }

    static int workerCountOf(int c) {
        return c & CAPACITY;
    }

    static boolean isRunning(int c) {
        return c < SHUTDOWN;
    }

    static boolean runStateAtLeast(int c, int s) {
        return c >= s;
    }

    /** True while the pool has not reached STOP (the callers use it as "less than STOP"). */
    static boolean isStopping(int c) {
        return c < STOP;
    }

    public synchronized void start() {
        if (processor == null) {
            processor = new TaskProcessorThread(this);
            processor.start();
        }
    }

    public void submit(Task task) {
        taskQueue.add(task);
    }

    public synchronized void stop() {
        if (processor != null) {
            processor.running = false;
            processor.dispose();
            processor.interrupt();
        }
    }

    /** This service has no wake-lock source; workers run without one. */
    WakeLock createWakeLock() {
        return null;
    }

    /** Called after each task and each take; the service holds nothing per task. */
    void releaseTask() {
    }

    synchronized void onProcessorExit() {
        processor = null;
    }
}
