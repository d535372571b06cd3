package app.task.executor;

import java.util.concurrent.PriorityBlockingQueue;

/** The service queue: take blocks until a task is there, highest priority first. */
public class TaskQueue<T> extends PriorityBlockingQueue<T> {
}
