/*
 * Robolectric tests of WorksManager's video cache. Adding and then deleting a type-2 work must
 * show up in getVideo. Presets set on the shared ApplicationContext are imported through init
 * while this thread reads getVideo in a loop, and every one of them must still be in the cache at
 * the end.
 */
package com.sytetia.led.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.db.DBHelper;
import com.sytetia.led.db.WorksDao;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.Works;
import com.sytetia.led.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The works cache behind the text and animation screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksManagerTest {

    @Test
    public void deletedVideoLeavesTheCache() {
        // A real DBHelper database backs this manager; addWorks and deleteWorks both report
        // success as 0.
        WorksManager manager = new WorksManager(new WorksDao(new DBHelper(RuntimeEnvironment.getApplication())));
        Works video = new Works(0, 2, "v", new SingleWork[0], null);
        assertEquals(0, manager.addWorks(video));
        assertEquals(1, manager.getVideo().size());

        assertEquals(0, manager.deleteWorks(video));
        assertTrue(manager.getVideo().isEmpty());
    }

    @Test
    public void screensReadTheCacheWhileThePresetsAreImported() {
        // The import on the executor and the screen's reads on this thread share the cache; a
        // database that takes a millisecond an insert lets the two overlap many times.
        WorksManager manager = new WorksManager(new WorksDao(null) {
            @Override
            public List<Works> getWorks(int type, int page, int count, int col, int row) {
                return new ArrayList<>();
            }

            @Override
            public int addWorks(Works works) {
                // At 1 ms an insert, the 2000 presets keep the import running for at least two
                // seconds, and the loop below reads the cache throughout that window.
                Utils.sleep(1);
                return 0;
            }
        });
        List<Works> presets = new ArrayList<>();
        for (int i = 0; i < 2000; i++) {
            presets.add(new Works(i, 2, "", new SingleWork[0], null));
        }
        ApplicationContext.getInstance().setInitVideo(presets);
        manager.init();
        long end = System.currentTimeMillis() + 30000;
        // The loop ends when Utils.getInitVideo returns "yes", which the test takes as the end of
        // the import, or after 30 s. The final count then checks that no preset was lost.
        while (!"yes".equals(Utils.getInitVideo()) && System.currentTimeMillis() < end) {
            manager.getVideo();
        }
        assertEquals(2000, manager.getVideo().size());
    }
}
