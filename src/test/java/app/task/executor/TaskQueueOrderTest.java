/*
 * Runs three tasks through a TaskService and checks the order they ran in. Higher priority runs
 * first, and a segment task that has not called setDone goes back behind the tasks still queued.
 * The segment, at priority 9, runs before mid (5) and low (1), then runs once more at the end and
 * marks itself done on that second run.
 */
package app.task.executor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The processor logs through android.util.Log, hence Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskQueueOrderTest {

    private final List<String> ran = new CopyOnWriteArrayList<>();
    /**
     * Four runs in all: two by the segment and one each by low and mid.
     */
    private final CountDownLatch done = new CountDownLatch(4);

    private Task task(String name, int priority) {
        Task t = new Task() {
            @Override
            public void run() {
                ran.add(name);
                done.countDown();
            }
        };
        t.priority = priority;
        return t;
    }

    @Test
    public void higherPriorityFirstAndUnfinishedSegmentGoesBackBehind() throws Exception {
        TaskService service = new TaskService("test");
        Task segment = new Task() {
            int runs;

            @Override
            public void run() {
                ran.add("segment" + (++runs));
                if (runs == 2) {
                    setDone();
                }
                done.countDown();
            }
        };
        segment.isSegment = true;
        segment.priority = 9;
        service.submit(task("low", 1));
        service.submit(segment);
        service.submit(task("mid", 5));
        // Started only after all three submits, so every task is queued before the first one is
        // picked.
        service.start();
        try {
            // The timeout result is not checked; if it runs out, the assertion fails on a shorter
            // list.
            done.await(5, TimeUnit.SECONDS);
        } finally {
            service.stop();
        }
        assertEquals(Arrays.asList("segment1", "mid", "low", "segment2"), ran);
    }
}
