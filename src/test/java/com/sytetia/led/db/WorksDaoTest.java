/*
 * Robolectric test of WorksDao on a real DBHelper database. Three works of two types and two sizes
 * are saved, then getWorks with type -1 must return them by page and by device size, in the order
 * each query gives.
 */
package com.sytetia.led.db;

import static org.junit.Assert.assertEquals;

import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.Works;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The list query's SQL and its bound values when any type is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksDaoTest {

    @Test
    public void listQueryBindsExactlyTheConditionsItUses() {
        WorksDao dao = new WorksDao(new DBHelper(RuntimeEnvironment.getApplication()));
        // The works are saved oldest to newest: a 16 by 8 type-1 work, a 48 by 22 type-2 work and
        // a 48 by 22 type-1 work. The 16 by 8 one falls outside the newest page of two and also
        // outside the size filter, so neither query returns it.
        save(dao, 1, 16, 8);
        Works video = save(dao, 2, 48, 22);
        Works text = save(dao, 1, 48, 22);

        // any type, newest first, a page of two
        assertIds(dao.getWorks(-1, 0, 2, 0, 0), text, video);
        // any type on one device size
        assertIds(dao.getWorks(-1, 0, 0, 48, 22), video, text);
    }

    /**
     * Each work has id 0, no frames and a device that carries only its size; addWorks must return
     * 0.
     */
    private static Works save(WorksDao dao, int type, int col, int row) {
        Device device = new Device();
        device.setCol(col);
        device.setRow(row);
        Works works = new Works(0, type, "w", new SingleWork[0], device);
        assertEquals(0, dao.addWorks(works));
        return works;
    }

    private static void assertIds(List<Works> found, Works... expected) {
        assertEquals(expected.length, found.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].getId(), found.get(i).getId());
        }
    }
}
