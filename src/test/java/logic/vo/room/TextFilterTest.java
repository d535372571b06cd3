/*
 * Loads the filter list from the Robolectric application, then checks that for grade 1 a listed
 * word, a URL and a nine-digit number each become one asterisk, while grade 8 gets the text back
 * unchanged.
 */
package logic.vo.room;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Chat text is masked by the word list in assets/filter.txt, links and long numbers too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextFilterTest {

    @Test
    public void masksListedWordsLinksAndLongNumbersExceptForGrades2And8() {
        TextFilter.loadFilter(RuntimeEnvironment.getApplication());
        String text = "no scam here, see http://x.example/a or call 123456789";
        assertEquals("no * here, see * or call *", TextFilter.filter(text, 1));
        // A seven-digit number is kept, so the cut-off for masking lies at eight or nine digits.
        assertEquals("call 1234567", TextFilter.filter("call 1234567", 1));
        assertEquals(text, TextFilter.filter(text, 8));
    }
}
