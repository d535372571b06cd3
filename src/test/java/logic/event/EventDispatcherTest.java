/*
 * Checks that EventDispatcher still delivers an event to the second listener when the first
 * removes itself during its own call. It also checks that the removal holds for the next dispatch.
 */
package logic.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Listeners that leave during a dispatch, as a badge does once its picture has come. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventDispatcherTest {

    @Test
    public void aListenerLeavingDuringTheDispatchLetsTheNextOneHearIt() {
        EventDispatcher dispatcher = new EventDispatcher();
        List<String> heard = new ArrayList<>();
        dispatcher.addEventListener("LOADED", new EventListener() {
            @Override
            public void exEvent(BaseEvent event) {
                heard.add("first");
                dispatcher.removeEventListener("LOADED", this);
            }
        });
        dispatcher.addEventListener("LOADED", event -> heard.add("second"));
        dispatcher.dispatchEvent(new BaseEvent(this, "LOADED"));
        dispatcher.dispatchEvent(new BaseEvent(this, "LOADED"));
        // The first dispatch reaches both listeners, and the second reaches only the one left.
        // That gives first, second, second in this order.
        assertEquals(List.of("first", "second", "second"), heard);
    }
}
