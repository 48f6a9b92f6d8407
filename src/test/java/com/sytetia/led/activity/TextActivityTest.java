/*
 * Follows custom texts end to end. EditTextActivity creates or edits a Works entry through
 * WorksManager, and TextActivity lists the entries newest first. An upload sends the selected text
 * to LedDeviceStandIn, whose LedDisplayDecoder reports its text, colours, mode, speed and time.
 * Some tests add texts straight through WorksManager after ConnectedApp.startMain(), then build
 * TextActivity and wait for RecyclerView rows to appear. Persistence is checked by creating
 * LEDService again, which replaces the WorksManager, and finding the saved text listed. One test
 * builds a ProgressSettingView directly to check its inflation and label.
 */
package com.sytetia.led.activity;

import static com.sytetia.led.ConnectedApp.idle;
import static com.sytetia.led.ConnectedApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.ConnectedApp;
import com.sytetia.led.R;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.SpecialEffects;
import com.sytetia.led.entity.Works;
import com.sytetia.led.host.LedDisplayDecoder;
import com.sytetia.led.manager.WorksManager;
import com.sytetia.led.service.LEDService;
import com.sytetia.led.view.PressImageView;
import com.sytetia.led.view.ProgressSettingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom texts, saved in SQLite, edited, and uploaded to the stand-in LED.
 */
@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Before
    public void setUp() {
        ConnectedApp.prepare();
    }

    @After
    public void tearDown() {
        ConnectedApp.release();
    }

    @Test
    public void newTextIsSavedListedAndUploadedWithItsColourModeAndSpeed() {
        TextActivity texts = ConnectedApp.open(ConnectedApp.startConnected(), R.id.tv_customized_message, TextActivity.class);
        EditTextActivity editor = ConnectedApp.open(texts, R.id.iv_add, EditTextActivity.class);
        ((EditText) editor.findViewById(R.id.ed_text)).setText("Cheers");
        // The green tab is found by its colour value used as view id.
        editor.findViewById(R.id.tab_control).findViewById(0x00FF00).performClick();
        editor.findViewById(R.id.cl_scroll_mode).performClick();
        RecyclerView modes = editor.findViewById(R.id.rv_scroll_mode);
        // There are four scroll modes, and the third row gives mode 2 on the LED.
        waitFor("the scroll modes", 5000, () -> modes.getChildCount() == 4);
        modes.getChildAt(2).performClick();
        ((SeekBar) editor.findViewById(R.id.sb_animation_speed)).setProgress(20);
        editor.findViewById(R.id.iv_confirm).performClick();
        assertEquals(editor.getString(R.string.save_successful), ShadowToast.getTextOfLatestToast());

        RecyclerView list = texts.findViewById(R.id.rv_text);
        waitFor("the text in the list", 5000, () -> list.getChildCount() == 1 && "Cheers".equals(rowText(list, 0)));
        list.getChildAt(0).performClick();
        texts.findViewById(R.id.tv_upload_to_device).performClick();

        LedDisplayDecoder display = ConnectedApp.led().getDisplay();
        waitFor("the text on the LED", 20000, () -> "Cheers".equals(display.getText()));
        // Six colours, one for each character of "Cheers".
        assertArrayEquals(new int[] {0x00FF00, 0x00FF00, 0x00FF00, 0x00FF00, 0x00FF00, 0x00FF00}, display.getColors());
        assertEquals(2, display.getMode());
        assertEquals(0, display.getSpeed());
        assertEquals(380, display.getTime());
    }

    @Test
    public void editingInThePickerChangesTheRowInPlaceAndEmptyTextIsRefused() {
        ConnectedApp.startMain();
        WorksManager works = ApplicationContext.getInstance().getWorksManager();
        // The two texts are added oldest first, so row 0 shows the newer "Prost" and "Salut" sits
        // in row 1.
        works.addText(text("Salut"));
        works.addText(text("Prost"));
        idle();
        TextActivity texts = Robolectric.buildActivity(TextActivity.class).setup().get();
        RecyclerView list = texts.findViewById(R.id.rv_text);
        waitFor("the texts in the list", 5000, () -> list.getChildCount() == 2);
        assertEquals("Salut", rowText(list, 1));

        list.getChildAt(1).findViewById(R.id.iv_edit).performClick();
        Intent intent = shadowOf(texts).getNextStartedActivity();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        EditText field = editor.findViewById(R.id.ed_text);
        assertEquals("Salut", field.getText().toString());
        // An empty text is refused with a toast, and the same editor is then reused for a valid
        // edit.
        field.setText("");
        editor.findViewById(R.id.iv_confirm).performClick();
        assertEquals(editor.getString(R.string.input_box_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        field.setText("Sante");
        View picker = editor.findViewById(R.id.color_selection_view);
        editor.findViewById(R.id.iv_color_library).performClick();
        // The first PressImageView pressed after moving the bars leaves the swatch white, so those
        // values are not applied. The second one, pressed after 0x12, 0x34 and 0x56, applies
        // 0x123456, which is the colour that gets saved.
        setBars(picker, 0x65, 0x43, 0x21);
        all(picker, PressImageView.class).get(0).performClick();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) editor.findViewById(R.id.iv_color).getBackground()).getColor());
        editor.findViewById(R.id.iv_color_library).performClick();
        setBars(picker, 0x12, 0x34, 0x56);
        all(picker, PressImageView.class).get(1).performClick();
        editor.findViewById(R.id.iv_confirm).performClick();
        idle();

        // The count staying at two shows the edit changed row 1 in place instead of adding a row.
        assertEquals(2, list.getAdapter().getItemCount());
        waitFor("the edited row", 5000, () -> "Sante".equals(rowText(list, 1)));
        assertEquals("Prost", rowText(list, 0));
        // works.getText() keeps the older entry at index 1, the same position as its list row.
        SingleWork saved = works.getText().get(1).getItems()[0];
        assertEquals("Sante", saved.getText());
        assertEquals(0x123456, saved.getColors()[0]);
    }

    @Test
    public void aTextAddedToAShownListIsInsertedOnTop() {
        ConnectedApp.startMain();
        WorksManager works = ApplicationContext.getInstance().getWorksManager();
        works.addText(text("Salut"));
        idle();
        TextActivity texts = Robolectric.buildActivity(TextActivity.class).setup().get();
        RecyclerView list = texts.findViewById(R.id.rv_text);
        waitFor("the text in the list", 5000, () -> list.getChildCount() == 1);
        List<Integer> inserted = new ArrayList<>();
        // The observer records where each insert starts, so a list holding just 0 shows exactly
        // one insert, at the top.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });

        works.addText(text("Prost"));
        waitFor("both texts", 5000, () -> list.getChildCount() == 2);
        assertEquals(List.of(0), inserted);
        assertEquals("Prost", rowText(list, 0));
        assertEquals("Salut", rowText(list, 1));
    }

    @Test
    public void pickerRowInflatedThenInitialisedIsBuiltOnceAndShowsItsRealValue() {
        ProgressSettingView row = new ProgressSettingView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // With 10 passed to init, bar progress 60 is shown as 70. A single child shows the layout
        // was built once, even though both the attribute constructor and init ran.
        row.init(RuntimeEnvironment.getApplication(), 110, 10, 50, "Speed");
        assertEquals(1, row.getChildCount());
        ViewGroup views = (ViewGroup) row.getChildAt(0);
        ((SeekBar) views.getChildAt(1)).setProgress(60);
        assertEquals("70", ((TextView) views.getChildAt(2)).getText().toString());
    }

    @Test
    public void savedTextsAreListedAgainAfterARestart() {
        ConnectedApp.startMain();
        WorksManager before = ApplicationContext.getInstance().getWorksManager();
        before.addText(text("Salut"));

        // Creating LEDService again installs a new WorksManager, which must read the text back
        // from storage, and the wait allows up to 60 seconds for that.
        Robolectric.buildService(LEDService.class).create();
        waitFor("a new WorksManager", 60000, () -> ApplicationContext.getInstance().getWorksManager() != before);
        assertNotSame(before, ApplicationContext.getInstance().getWorksManager());
        TextActivity texts = Robolectric.buildActivity(TextActivity.class).setup().get();
        RecyclerView list = texts.findViewById(R.id.rv_text);
        waitFor("the saved text", 5000, () -> list.getChildCount() == 1 && "Salut".equals(rowText(list, 0)));
    }

    private static Works text(String text) {
        // Each test text has five white colours and SpecialEffects(0, 4), passed as they stand.
        SingleWork item = new SingleWork(1, text, new int[] {0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF},
                new SpecialEffects(0, 4));
        // Each Works is tied to the device currently held by ApplicationContext.
        return new Works(0, 1, text, new SingleWork[] {item}, ApplicationContext.getInstance().getDevice());
    }

    private static String rowText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Moves the picker's R, G and B bars, in that order the picker's first three SeekBars.
     */
    private static void setBars(View picker, int red, int green, int blue) {
        // The bars are collected depth first, so their order follows the picker's layout.
        List<SeekBar> bars = all(picker, SeekBar.class);
        bars.get(0).setProgress(red);
        bars.get(1).setProgress(green);
        bars.get(2).setProgress(blue);
    }

    /**
     * The views of this type under root, depth first.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts when it matches, and children are visited in index order, which
        // gives a pre-order list.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
