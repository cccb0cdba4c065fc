/*
 * Tests start-up: the screen after the splash depends on whether the "busstop" store exists, and
 * Exit on the install screen ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {

    /**
     * Deletes depth-first; listFiles gives null for a plain file or a missing path, which ends the
     * recursion.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    @Test
    public void splashLeadsToInstallWithoutStoreAndToStationFormWithIt() throws Exception {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        Phone first = new Phone("file");
        assertEquals("Installation...", first.title());

        // An empty store is enough for the second start to skip installation.
        RecordStore.openRecordStore("busstop", true).closeRecordStore();
        Phone second = new Phone("file");
        assertEquals("Station Detail", second.title());
    }

    @Test
    public void exitOnInstallScreenShowsAlertAndEnds() throws Exception {
        Phone phone = new Phone();
        phone.press("Exit");
        assertEquals("Exit Installation !", phone.current().getTitle());
        assertTrue(phone.ended());
    }
}
