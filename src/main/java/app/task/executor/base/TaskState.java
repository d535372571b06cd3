package app.task.executor.base;

/** State handed with a task's result. */
public enum TaskState {
    WAKE_UP
}
