package com.sytetia.led.activity;

import static com.sytetia.led.ConnectedApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.ConnectedApp;
import com.sytetia.led.R;
import com.sytetia.led.entity.Works;
import com.sytetia.led.host.LedDisplayDecoder;
import com.sytetia.led.service.LEDService;
import com.sytetia.led.util.InitVideoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The preset animations made from assets/gif, their previews, and playing one on the
 * stand-in LED.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void setUp() {
        ConnectedApp.prepare();
    }

    @After
    public void tearDown() {
        ConnectedApp.release();
    }

    @Test
    public void presetPreviewsShowAndThePickedAnimationPlaysOnTheLed() {
        VideoActivity videos = ConnectedApp.open(ConnectedApp.startConnected(), R.id.tv_predefined_brand_content,
                VideoActivity.class);
        RecyclerView grid = videos.findViewById(R.id.rv_video);
        // Previews fill in while the main looper keeps running, so the grid is polled for up to 20
        // s until it has four rows and both its first and last images have drawables.
        waitFor("the four previews", 20000, () -> grid.getChildCount() == 4
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != null
                && ((ImageView) grid.getChildAt(3).findViewById(R.id.iv_image)).getDrawable() != null);

        grid.getChildAt(0).performClick();
        // Tapping the first row must open a detail dialog. Its play button then opens a further
        // dialog, and assertNotSame proves that one is new.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        detail.findViewById(R.id.iv_play).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotSame(detail, progress);

        // The expected frames come from the first cached video work, so the test relies on the
        // grid's first row showing that same work.
        Works shown = ApplicationContext.getInstance().getWorksManager().getVideo().get(0);
        LedDisplayDecoder display = ConnectedApp.led().getDisplay();
        waitFor("the frames on the LED", 30000, () -> display.getFrames().size() == shown.getItems().length
                && !progress.isShowing());
        assertEquals(videos.getString(R.string.upload_to_device_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(48, display.getFrameColumns());
        assertEquals(22, display.getFrameRows());
        for (int i = 0; i < shown.getItems().length; i++) {
            // Frames must match item colours in order; the index in the message names the frame
            // that differs.
            assertArrayEquals("frame " + i, shown.getItems()[i].getColors(), display.getFrames().get(i));
        }
    }

    @Test
    public void presetsAreImportedWhenTheServiceStartsBeforeTheGifsAreRead() throws InterruptedException {
        // InitVideoUtil publishes its works only once every GIF is read; until then the service
        // must hold the WorksManager back, or the import runs on an empty list.
        waitFor("the GIF reading the application started", 30000, () -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().equals(InitVideoUtil.class.getName()))));
        ApplicationContext.getInstance().setInitVideo(new ArrayList<>());
        Robolectric.buildService(LEDService.class).create();
        // Three seconds gives the service time to publish a WorksManager if it did not wait, so
        // the null check below means something.
        Thread.sleep(3000);
        assertNull(ApplicationContext.getInstance().getWorksManager());

        InitVideoUtil.init();
        // Reading the GIFs here must release the held-back manager, which gets up to 60 s to
        // appear with four video works.
        waitFor("the presets", 60000, () -> ApplicationContext.getInstance().getWorksManager() != null
                && ApplicationContext.getInstance().getWorksManager().getVideo().size() == 4);
        List<Works> presets = ApplicationContext.getInstance().getWorksManager().getVideo();
        // More than one item in the first preset shows its GIF was read as an animation, not as a
        // single frame.
        assertTrue(presets.get(0).getItems().length > 1);
    }
}
