package logic.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** What FileStore writes (the saved login and user) is ciphered on disk and reads back whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileStoreTest {

    @Test
    public void writesCipheredTextAndReadsItBack() throws Exception {
        // FileStore writes only while the storage has 10 MB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        File file = File.createTempFile("store", ".dat");
        file.deleteOnExit();
        String json = "{\"idx\":1001,\"nickname\":\"小明\"}";
        FileStore store = new FileStore();
        store.write(json, file.getPath());
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("1001"));
        assertEquals(json, store.read(file.getPath()));
    }
}
