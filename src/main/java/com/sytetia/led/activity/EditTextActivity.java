/*
 * Lets the user write or edit a text message for an LED device, pick its colour, scroll mode and
 * animation speed, then save it or send it straight to the device. Any existing work is read from
 * DataHolder under the key "data"; if none is there, a new text work is created on save. The
 * fields mode and textColor hold the current choices, and newSingleWork turns them into the item
 * that both confirm and uploadDevice use. initViews must run parsingWorks before
 * showScrollModeList(false), because setMode toggles the list open as a side effect.
 */
package com.sytetia.led.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.R;
import com.sytetia.led.adapter.ScrollModeAdapter;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.SpecialEffects;
import com.sytetia.led.entity.Works;
import com.sytetia.led.manager.WorksManager;
import com.sytetia.led.util.DataHolder;
import com.sytetia.led.util.PlayUtil;
import com.sytetia.led.util.Utils;
import com.sytetia.led.view.ColorSelectionControlView;
import com.sytetia.led.view.TabControl;
import com.hjq.toast.ToastUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only one of the edit area and the colour picker is visible at a time; showColorSelection and
     * showScrollModeList also hide the responsibility notice while a picker or list is open.
     */
    private ConstraintLayout mLayoutEditArea, mLayoutColorSelection, mLayoutAnimationSpeed, mLayoutPleaseDrinkResponsibly;
    private EditText mEditText;
    private SeekBar mSeekBarAnimationSpeed;
    private TextView mTextScrollMode, mTextUploadDevice, mTextColor, mTextNumber;
    private TabControl mTabControl;
    private ColorSelectionControlView mColorSelection;
    private RecyclerView mRecyclerScrollMode;
    private ScrollModeAdapter mScrollModeAdapter;
    private Works mWorks;
    private Device mDevice;

    /**
     * mode holds a string resource id such as R.string.rolling_left_to_right, not a device mode
     * constant; getMode maps it when building effects. textLength caps the input and drives the
     * remaining-character counter.
     */
    private int textColor = Constants.DEFAULT_COLOR, mode = R.string.rolling_left_to_right, textLength = 80;
    private boolean isShowColorSelection, isShowScrollModeList;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Field initialisers run in declaration order, so textLength is already 80 when the
     * LengthFilter below is built.
     */
    private InputFilter[] inputFilters = new InputFilter[] {
            new InputFilter() {
                // Matches characters whose surrogate pairs fall in the two given ranges.
                Pattern emojiPattern = Pattern.compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher matcher = emojiPattern.matcher(source);
                    if (matcher.find()) {
                        return "";
                    }
                    return null;
                }
            },
            new InputFilter.LengthFilter(textLength)
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected int getTitleBar() {
        return R.string.edit_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_confirm) {
            confirm();
        } else if (v.getId() == R.id.iv_color_library) {
            showColorSelection();
        } else if (v.getId() == R.id.cl_scroll_mode) {
            showScrollModeList();
        } else if (v.getId() == R.id.tv_upload_to_device) {
            uploadDevice();
        }
    }

    private void initViews() {
        mLayoutEditArea = findViewById(R.id.cl_edit_area);
        mLayoutColorSelection = findViewById(R.id.cl_color_selection);
        mLayoutAnimationSpeed = findViewById(R.id.cl_animation_speed);
        mLayoutPleaseDrinkResponsibly = findViewById(R.id.cl_please_drink_responsibly);
        mEditText = findViewById(R.id.ed_text);
        mTextScrollMode = findViewById(R.id.tv_scroll_mode);
        mTextUploadDevice = findViewById(R.id.tv_upload_to_device);
        mTextColor = findViewById(R.id.iv_color);
        mTextNumber = findViewById(R.id.tv_number);
        mTabControl = findViewById(R.id.tab_control);
        mColorSelection = findViewById(R.id.color_selection_view);
        mSeekBarAnimationSpeed = findViewById(R.id.sb_animation_speed);
        mRecyclerScrollMode = findViewById(R.id.rv_scroll_mode);

        // Hides the keyboard on any editor action, and returns false so the default handling of
        // that action still runs.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utils.hideSoftKeyboard(getApplicationContext(), mEditText);
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = textLength - s.toString().length();
                mTextNumber.setText(String.valueOf(number));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTabControl.setListener(new TabControl.TabControlListener() {
            @Override
            public void onClicked(int color) {
                setTextColor(color);
                mColorSelection.setColor(color);
            }
        });

        mColorSelection.setListener(new ColorSelectionControlView.ColorSelectionControlViewListener() {
            @Override
            public void onConfirmed(int color) {
                selectColor(color);
                showColorSelection();
            }

            @Override
            public void onCanceled() {
                showColorSelection();
            }
        });

        mScrollModeAdapter = new ScrollModeAdapter(this);
        mScrollModeAdapter.setListener(new ScrollModeAdapter.OnClickListener() {
            @Override
            public void onItemClicked(int position) {
                setMode(position);
            }
        });

        mRecyclerScrollMode.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerScrollMode.setAdapter(mScrollModeAdapter);

        mTextColor.setBackgroundColor(Utils.rgb(Constants.DEFAULT_COLOR));
        // Loads any existing work, which may set the mode, colour, text and speed; setMode there
        // opens the scroll-mode list, which the call to showScrollModeList(false) below closes
        // again.
        parsingWorks();

        mEditText.setFilters(inputFilters);
        showScrollModeList(false);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setVisibility(View.VISIBLE);
    }

    /**
     * Restores only the first item and its first colour, so the editor always shows one colour for
     * the whole text.
     */
    private void parsingWorks() {
        mWorks = (Works) DataHolder.getInstance().getData("data");
        mDevice = Utils.getDevice(mWorks);
        if (mWorks != null) {
            SingleWork singleWork = mWorks.getItems()[0];
            mEditText.setText(singleWork.getText());
            setMode(mScrollModeAdapter.getModeId(singleWork.getEffects().getMode()));
            selectColor(singleWork.getColors()[0]);
            mSeekBarAnimationSpeed.setProgress(mWorks.getKeepTime());
        }
    }

    /**
     * A work with id 0 has not been stored yet and is added; any other id is updated in place. A
     * result code of 0 means success. The activity closes only after a successful save, and after
     * a delay so the toast can be seen.
     */
    private void confirm() {
        if (isTextEmpty()) {
            return;
        }

        SingleWork singleWork = newSingleWork();
        if (mWorks == null) {
            // A new work takes its name from the text and uses the device found for the loaded
            // data.
            mWorks = new Works(0, Constants.TYPE_TEXT, singleWork.getText(), new SingleWork[] {
                    singleWork
            }, mDevice);
        } else {
            mWorks.setName(singleWork.getText());
            mWorks.setItems(new SingleWork[] {
                    singleWork
            });
        }

        // The raw seek bar value is saved as keepTime, the same value parsingWorks puts back into
        // the seek bar.
        int progress = mSeekBarAnimationSpeed.getProgress();
        mWorks.setKeepTime(progress);

        WorksManager worksManager = ApplicationContext.getInstance().getWorksManager();
        int code = mWorks.getId() == 0 ? worksManager.addText(mWorks) : worksManager.updateText(mWorks);
        ToastUtils.show(getString(code == 0 ? R.string.save_successful : R.string.save_failed));

        if (code != 0) {
            return;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, Constants.DEFAULT_DELAY_MILLIS);
    }

    /**
     * Toggles rather than sets, so each call flips between the editor and the colour picker.
     */
    private void showColorSelection() {
        isShowColorSelection = !isShowColorSelection;
        mLayoutEditArea.setVisibility(isShowColorSelection ? View.GONE : View.VISIBLE);
        mLayoutColorSelection.setVisibility(isShowColorSelection ? View.VISIBLE : View.GONE);
        mLayoutPleaseDrinkResponsibly.setVisibility(isShowColorSelection ? View.GONE : View.VISIBLE);

        if (isShowColorSelection) {
            // Seeds the picker with the current colour each time it opens.
            mColorSelection.setProgress(textColor);
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        String string = getString(mode);
        mTextScrollMode.setText(string);
        showScrollModeList();
    }

    private void showScrollModeList() {
        isShowScrollModeList = !isShowScrollModeList;
        showScrollModeList(isShowScrollModeList);
    }

    /**
     * Sends the current text to the device without saving it. The device check comes first, so an
     * empty field is only reported when an LED is available.
     */
    private void uploadDevice() {
        if (!Utils.isLEDAvailable(this)) {
            return;
        }

        if(isTextEmpty()) {
            return;
        }

        SingleWork singleWork = newSingleWork();
        // Unlike confirm, which stores the raw seek bar value, this converts it through
        // Utils.getAnimationSpeed before playing.
        int animationSpeed = Utils.getAnimationSpeed(mSeekBarAnimationSpeed);
        PlayUtil.playCharacterString(this, mTextUploadDevice, mDevice, singleWork, animationSpeed, null);
        ApplicationContext.getInstance().getLedSetter().showSendProgress(this);
    }

    /**
     * Sets the flag directly so later toggles start from a known state; while the list is open the
     * upload button, speed control and notice are hidden.
     */
    private void showScrollModeList(boolean isShowScrollModeList) {
        this.isShowScrollModeList = isShowScrollModeList;

        if (isShowScrollModeList) {
            mScrollModeAdapter.setSelectedMode(mode);
        }

        mRecyclerScrollMode.setVisibility(isShowScrollModeList ? View.VISIBLE : View.GONE);
        mTextUploadDevice.setVisibility(isShowScrollModeList ? View.GONE : View.VISIBLE);
        mLayoutAnimationSpeed.setVisibility(isShowScrollModeList ? View.GONE : View.VISIBLE);
        mLayoutPleaseDrinkResponsibly.setVisibility(isShowScrollModeList ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds one colour entry per character, all the same, so "HELLO" gets five copies of
     * textColor. The id passed to SingleWork is always 1.
     */
    private SingleWork newSingleWork() {
        String text = mEditText.getText().toString();
        int[] colors = new int[text.length()];
        Arrays.fill(colors, textColor);
        SpecialEffects effects = new SpecialEffects(0, getMode());
        return new SingleWork(1, text, colors, effects);
    }

    private boolean isTextEmpty() {
        if(Utils.isEmptyString(mEditText.getText().toString())) {
            ToastUtils.show(getString(R.string.input_box_cannot_be_empty));
            return true;
        }
        return false;
    }

    /**
     * Maps rolling_left_to_right to MODE_SCROLL_RIGHT, rolling_right_to_left to MODE_SCROLL_LEFT
     * and from_the_top_down to MODE_SCROLL_DOWN. Any other id falls through to MODE_SLIDE.
     */
    private int getMode() {
        if (mode == R.string.rolling_left_to_right) {
            return Constants.MODE_SCROLL_RIGHT;
        } else if (mode == R.string.rolling_right_to_left) {
            return Constants.MODE_SCROLL_LEFT;
        } else if (mode == R.string.from_the_top_down) {
            return Constants.MODE_SCROLL_DOWN;
        }
        return Constants.MODE_SLIDE;
    }

    private void selectColor(int color) {
        setTextColor(color);
        mTabControl.setChecked(color);
    }

    /**
     * textColor keeps the value as given, which is what gets saved, while the preview swatch gets
     * the value converted by Utils.rgb.
     */
    private void setTextColor(int color) {
        textColor = color;
        color = Utils.rgb(color);
        mTextColor.setBackgroundColor(color);
    }

}
