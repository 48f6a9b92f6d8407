/*
 * Lets the user pick one predefined message from a list, a colour from a tab control and an
 * animation speed from a seek bar, then sends the message to the connected LED device. The colour
 * is kept in selectedColor and updated by the tab listener, while the message and speed are read
 * at upload time. Uploading builds a left-scrolling SingleWork with every character in the same
 * colour, hands it to PlayUtil and shows the send progress.
 */
package com.sytetia.led.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.R;
import com.sytetia.led.adapter.PredefinedBasicMessageAdapter;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.SpecialEffects;
import com.sytetia.led.util.PlayUtil;
import com.sytetia.led.util.Utils;
import com.sytetia.led.view.TabControl;
import com.hjq.toast.ToastUtils;

import java.util.Arrays;

/**
 * Predefined basic message
 */
public class PredefinedBasicMessageActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerPredefinedBasicMessage;
    private PredefinedBasicMessageAdapter mAdapterPredefinedBasicMessage;
    private TabControl mTabControl;
    private SeekBar mSeekBarAnimationSpeed;
    private TextView mTextUploadDevice;

    /**
     * Starts at the default colour, matching the tab control's initial check in initViews.
     */
    private int selectedColor = Constants.DEFAULT_COLOR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.activiity_predefined_basic_message;
    }

    @Override
    protected int getTitleBar() {
        return R.string.basic_message;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_upload_to_device) {
            uploadDevice();
        }
    }

    private void initViews() {
        mRecyclerPredefinedBasicMessage = findViewById(R.id.rv_predefined_basic_message);
        mTabControl = findViewById(R.id.tab_control);
        mSeekBarAnimationSpeed = findViewById(R.id.sb_animation_speed);

        mTabControl.setChecked(Constants.DEFAULT_COLOR);
        mTabControl.setListener(new TabControl.TabControlListener() {
            @Override
            public void onClicked(int color) {
                selectedColor = color;
            }
        });

        mAdapterPredefinedBasicMessage = new PredefinedBasicMessageAdapter(this);
        mRecyclerPredefinedBasicMessage.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false));
        mRecyclerPredefinedBasicMessage.setAdapter(mAdapterPredefinedBasicMessage);

        mTextUploadDevice = findViewById(R.id.tv_upload_to_device);
    }

    private void uploadDevice() {
        // Nothing is sent unless Utils reports an LED available for this screen.
        if (!Utils.isLEDAvailable(this)) {
            return;
        }

        String selectedMessage = mAdapterPredefinedBasicMessage.getSelectedMessage();
        // An empty selection shows a prompt instead of uploading.
        if (Utils.isEmptyString(selectedMessage)) {
            ToastUtils.show(getString(R.string.select_information_play_uploading));
            return;
        }

        Device device = ApplicationContext.getInstance().getDevice();
        SingleWork singleWork = newSingleWork(selectedMessage, selectedColor);
        int speed = Utils.getAnimationSpeed(mSeekBarAnimationSpeed);

        // The upload button view is passed along with the device, work and speed. The send
        // progress is then shown through the shared LED setter.
        PlayUtil.playCharacterString(this, mTextUploadDevice, device, singleWork, speed,null);
        ApplicationContext.getInstance().getLedSetter().showSendProgress(this);
    }

    private SingleWork newSingleWork(String str, int color) {
        // One colour entry per character, all the same: for OPEN the array holds four copies of
        // the selected colour.
        int[] colors = new int[str.length()];
        Arrays.fill(colors, color);

        SpecialEffects specialEffects = new SpecialEffects(3, Constants.MODE_SCROLL_LEFT);

        return new SingleWork(1, str, colors, specialEffects);
    }
}
