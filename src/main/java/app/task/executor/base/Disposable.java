package app.task.executor.base;

/** Something that lets go of what it holds when its owner is done with it. */
public interface Disposable {
    void dispose();

    boolean isDisposable();
}
