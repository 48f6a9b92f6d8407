/*
 * Opens PredefinedBasicMessageActivity from a connected MainActivity, picks a listed message and
 * waits for LedDeviceStandIn's LedDisplayDecoder to report what the app uploaded. The first test
 * checks the colour, mode, speed and time, and compares the glyph bytes sent for each character
 * with the bundled font file. The second sets the device's word stock to 2 and expects the text
 * with no glyphs and no word-stock line in the LED log. setUp and tearDown prepare and release the
 * shared connected app around each test.
 */
package com.sytetia.led.activity;

import static com.sytetia.led.ConnectedApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.ConnectedApp;
import com.sytetia.led.R;
import com.sytetia.led.host.LedDisplayDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A predefined message, its colour and speed, uploaded to the stand-in LED.
 */
@RunWith(RobolectricTestRunner.class)
public class PredefinedBasicMessageActivityTest {

    @Before
    public void setUp() {
        ConnectedApp.prepare();
    }

    @After
    public void tearDown() {
        ConnectedApp.release();
    }

    @Test
    public void pickedMessageReachesTheLedInTheChosenColourWithTheFontsGlyphs() throws Exception {
        PredefinedBasicMessageActivity screen = ConnectedApp.open(ConnectedApp.startConnected(),
                R.id.tv_predefined_basic_message, PredefinedBasicMessageActivity.class);
        screen.findViewById(R.id.tv_upload_to_device).performClick();
        // Uploading before any message is picked only shows a toast.
        assertEquals(screen.getString(R.string.select_information_play_uploading), ShadowToast.getTextOfLatestToast());

        RecyclerView messages = screen.findViewById(R.id.rv_predefined_basic_message);
        // Waiting for more than three bound rows makes sure rows 1 and 3 exist before they are
        // clicked.
        waitFor("the messages", 5000, () -> messages.getChildCount() > 3);
        assertEquals(9, messages.getAdapter().getItemCount());
        messages.getChildAt(1).performClick();
        // The colour tab's view id is the colour value itself, as the expected colours below show.
        screen.findViewById(R.id.tab_control).findViewById(0xFF0000).performClick();
        ((SeekBar) screen.findViewById(R.id.sb_animation_speed)).setProgress(50);
        screen.findViewById(R.id.tv_upload_to_device).performClick();

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        LedDisplayDecoder display = ConnectedApp.led().getDisplay();
        // Both the decoded text and the closing of the progress dialog are awaited, so the 100%
        // progress and success toast checked next are final.
        waitFor("the text on the LED", 20000, () -> "Very Special".equals(display.getText()) && !progress.isShowing());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(screen.getString(R.string.upload_to_device_successful), ShadowToast.getTextOfLatestToast());
        // There is one colour per character, so "Very Special", with its 12 characters including
        // the space, gives 12 red entries.
        int[] red = new int[12];
        Arrays.fill(red, 0xFF0000);
        assertArrayEquals(red, display.getColors());
        assertEquals(3, display.getMode());
        // The speed bar at 50 arrives on the LED as speed 3 and time 350.
        assertEquals(3, display.getSpeed());
        assertEquals(350, display.getTime());

        // The font file is read as 256 glyphs of 66 bytes each. The glyph of character c starts at
        // c * 66, so 'V' (code 86) takes bytes 5676 to 5741.
        byte[] font = new byte[256 * 66];
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Unicode_22x22_FontSize14_MsSong.DZK")) {
            new DataInputStream(in).readFully(font);
        }
        for (char c : "Very Special".toCharArray()) {
            assertArrayEquals("glyph of '" + c + "'", Arrays.copyOfRange(font, c * 66, c * 66 + 66), display.getGlyph(c));
        }
    }

    @Test
    public void anLedWithItsOwnFontGetsTheTextWithoutGlyphs() {
        MainActivity main = ConnectedApp.startConnected();
        ApplicationContext.getInstance().getDevice().setWordStock(2);
        PredefinedBasicMessageActivity screen = ConnectedApp.open(main, R.id.tv_predefined_basic_message,
                PredefinedBasicMessageActivity.class);
        RecyclerView messages = screen.findViewById(R.id.rv_predefined_basic_message);
        waitFor("the messages", 5000, () -> messages.getChildCount() > 3);
        messages.getChildAt(3).performClick();
        screen.findViewById(R.id.tv_upload_to_device).performClick();

        LedDisplayDecoder display = ConnectedApp.led().getDisplay();
        waitFor("the text on the LED", 20000, () -> "XO".equals(display.getText()));
        assertNull(display.getGlyph('X'));
        assertFalse(ConnectedApp.led().getLog().toString().contains("display: word stock"));
    }
}
