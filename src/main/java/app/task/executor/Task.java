package app.task.executor;

import app.task.executor.base.TaskState;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A unit of work for TaskService. Blocker tasks run on the TaskPool, others inline on the
 * processor thread. A nonzero threadId binds the task to one pool worker, so tasks with the same
 * id run in order. A cycle task runs again in place until it is done; an unfinished segment task
 * is put back behind the other waiting tasks. Higher priority is taken first, equal priorities in
 * the order the tasks were made.
 */
public abstract class Task implements Comparable<Task> {
    public int threadId;
    public int priority;
    public volatile boolean isDone;
    public volatile boolean disable;
    public boolean isCycle;
    public boolean isSegment;
    public boolean isPending;
    public boolean wakeLock;

    private Exception error;
    private static final AtomicLong count = new AtomicLong();
    private final long serial = count.getAndIncrement();

    public abstract void run();

    public void initTask() {
    }

    public boolean isBlocker() {
        return false;
    }

    public void beforeRun() {
    }

    /** After each run: a plain task is done; cycle and segment tasks call setDone themselves. */
    public void finish() {
        if (!isCycle && !isSegment) {
            setDone();
        }
    }

    public void afterRun() {
    }

    /** Called once the task has run without error. */
    public void finishTask() {
    }

    /** Called when the pool worker bound to this task's threadId lets the binding go. */
    public void finishThreadTask() {
    }

    public void setError(Exception e) {
        error = e;
    }

    public boolean hasError() {
        return error != null;
    }

    public void doAfterException() {
    }

    public void setDone() {
        isDone = true;
    }

    /** Hands the finished task's result on; override to receive it. */
    public void commitResult(Task task, TaskState... state) {
    }

    @Override
    public int compareTo(Task other) {
        int byPriority = Integer.compare(other.priority, priority);
        return byPriority != 0 ? byPriority : Long.compare(serial, other.serial);
    }
}
