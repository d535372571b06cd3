package app.task.executor.timer.base;

import app.task.executor.Task;
import java.util.concurrent.TimeUnit;

/**
 * A task that calls doTimeMethod once every period until it returns false. It sleeps between
 * calls, so it runs on a pool worker, bound to the worker of its serial number.
 */
public abstract class TimedTask extends Task {
    private final long periodMillis;

    public TimedTask(long period, TimeUnit unit) {
        periodMillis = unit.toMillis(period);
        isCycle = true;
    }

    /** Returns true to keep running. */
    protected abstract boolean doTimeMethod();

    public int getSerialNum() {
        return 0;
    }

    @Override
    public void initTask() {
        threadId = getSerialNum();
    }

    @Override
    public boolean isBlocker() {
        return true;
    }

    @Override
    public void run() {
        if (!doTimeMethod()) {
            setDone();
            return;
        }
        try {
            Thread.sleep(periodMillis);
        } catch (InterruptedException e) {
            setDone();
        }
    }
}
