/*
 * Runs one loop that takes tasks from the service's task queue and runs each on this thread, or
 * passes blocker tasks to a TaskPool created on first need. A state value steers the loop: 1 takes
 * the next task, -1 initialises and routes a freshly taken task, and 0 runs it inline. After an
 * inline run the service is told through releaseTask, and a task neither done nor pending is put
 * back at priority 0. When the loop ends, the queue is cleared and onProcessorExit is called.
 */
package app.task.executor;

import app.task.executor.base.Disposable;
import logic.util.Logger;

final class TaskProcessorThread extends Thread implements Disposable {
    private TaskService service;

    //用于执行job的单循环线程池
    private TaskPool taskPool;

    /**
     * Checked only at the top of each pass, so a thread blocked in take() notices the change only
     * once take returns or is interrupted.
     */
    volatile boolean running = true;

    public TaskProcessorThread(TaskService service) {
        super();
        this.service = service;

        this.setName("taskService-processor");
    }

    @Override
    public final void dispose() {
        // Drops the pool reference; the next blocker task makes run create a new pool.
        taskPool = null;
    }

    @Override
    public final boolean isDisposable() {
        return true;
    }


    public final void run() {
        Task task = null;
        TaskQueue<Task> taskQueue = service.taskQueue;

        int state = 1;
        //用于获取任务的状态机
        while (running) {
            stateMachine:
            {
                switch (state) {
                    // A blocker task goes to the pool and the loop returns to taking; any other
                    // task falls through into case 0 and runs here.
                    case -1:
                        //初始化任务
                        task.initTask();
                        //看这个Task是否需要放到指定的线程中执行
                        if (task.isBlocker()) {
                            if (taskPool == null) {
                                // The pool gets this same task queue as its reject handler, so its
                                // rejected and handed-back tasks return to this loop.
                                taskPool = new TaskPool(service, taskQueue);
                            }

                            taskPool.execute(task);

                            state = 1;
                            task = null;
                            continue;
                        }
                    case 0:
                        try {
                            task.beforeRun();
                            task.run();
                            task.finish();
                            task.afterRun();
                        } catch (Exception e) {
                            e.printStackTrace();
                            task.setError(e);
                            //任务发生异常处理,重写此方法
                            task.doAfterException();
                            task.setDone();
                            task.commitResult(task);
                        } finally {
                            //通知任务完成后释放资源
                            service.releaseTask();

                            //任务发生异常,不会调用此方法
                            if (!task.hasError()) {
                                task.finishTask();
                            }

                            // A task neither done nor pending wants another turn, so it is added
                            // back at priority 0.
                            if (!task.isDone && !task.isPending) {
                                task.priority = 0;
                                //重新进入队列等待执行
                                taskQueue.add(task);
                            }

                            state = 1;
                            task = null;
                        }
                        break;
                    // State 1 leaves the switch to take the next task.
                    case 1:
                        break;
                    case 2:
                        break stateMachine;
                    default:
                        continue;
                }

                //通过Lock的Condition方法实现线程的阻塞与唤醒
                try {
                    task = taskQueue.take();
                } catch (InterruptedException e) {
                    // On interrupt or failure task stays null, so control reaches releaseTask and
                    // state 1 below.
                    Logger.debug((String) null);
                } catch (Exception e) {
                    Logger.error((String) null);
                }

                if (task != null) {
                    // Done or disabled tasks are dropped at once, without calling releaseTask.
                    if (task.isDone || task.disable) {
                        task = null;
                        continue;
                    }

                    state = -1;
                    continue;
                }
            }

            service.releaseTask();
            state = 1;
        }

        taskQueue.clear();
        service.onProcessorExit();
    }
}
