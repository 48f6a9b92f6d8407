/*
 * Lists the stored text works in a vertical list, opens the text editor for a new or existing
 * work, and sends the selected work to the LED device. The activity registers itself with the
 * WorksManager in onCreate and unregisters in onDestroy, so added and updated works reach the
 * adapter only while the screen exists. The work to edit is handed over through the DataHolder
 * under the key "data", with null meaning a new text.
 */
package com.sytetia.led.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.R;
import com.sytetia.led.adapter.TextAdapter;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.Works;
import com.sytetia.led.manager.WorksManager;
import com.sytetia.led.util.DataHolder;
import com.sytetia.led.util.PlayUtil;
import com.sytetia.led.util.Utils;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 文本页面
 *
 */
public class TextActivity extends BaseActivity implements WorksManager.WorksManagerListener,View.OnClickListener {

    private RecyclerView mRecyclerText;
    private TextAdapter mTextAdapter;
    private TextView mTextUploadDevice;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getContentView() {
        return R.layout.activity_text;
    }

    @Override
    protected int getTitleBar() {
        return R.string.text_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the WorksManager listener is added, because onWorksAdded and
        // onWorksUpdated call mTextAdapter, which initViews creates.
        super.onCreate(savedInstanceState);

        // 文本界面
        initViews();

        // 监听作品变化
        ApplicationContext.getInstance().getWorksManager().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 删除监听
        ApplicationContext.getInstance().getWorksManager().removeListener(this);
    }

    @Override
    public void onWorksAdded(Works works) {
        // Callbacks from the WorksManager are passed straight to the adapter, so the list follows
        // edits made on the editor screen.
        mTextAdapter.addWorks(works);
    }

    @Override
    public void onWorksUpdated(Works works) {
        mTextAdapter.updateWorks(works);
    }

    @Override
    public void onWorksDeleted(Works works) {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_add) {
            // 新建文本
            editText(null);
        }
        else if (v.getId() == R.id.tv_upload_to_device) {
            uploadDevice();
        }
    }

    private void initViews() {
        mRecyclerText = findViewById(R.id.rv_text);
        mTextUploadDevice = findViewById(R.id.tv_upload_to_device);

        // 获取文本数据
        List<Works> works = ApplicationContext.getInstance().getWorksManager().getText();
        mTextAdapter = new TextAdapter(this, works);

        mTextAdapter.setListener(new TextAdapter.OnClickListener() {
            @Override
            public void onEdited(Works works) {
                editText(works);
            }
        });

        mRecyclerText.setLayoutManager(new LinearLayoutManager(TextActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerText.setAdapter(mTextAdapter);

        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
    }

    /**
     * The Intent carries no extras, so the editor gets the work only through the DataHolder entry
     * "data". Passing null stores null there, which is how the add button asks for a new text.
     */
    private void editText(Works works) {
        // 传递待编辑的数据
        DataHolder.getInstance().saveData("data", works);
        startActivity(new Intent(TextActivity.this, EditTextActivity.class));
    }

    /**
     * Steps run in order and stop early. First the LED availability check, then a toast if nothing
     * is selected, and only then the send and the progress overlay.
     */
    private void uploadDevice() {
        if (!Utils.isLEDAvailable(this)) {
            return;
        }

        Works selectedWorks = mTextAdapter.getSelected();

        // 未选择作品
        if (selectedWorks == null) {
            ToastUtils.show(getString(R.string.select_information_play_uploading));
            return;
        }

        Device device = ApplicationContext.getInstance().getDevice();
        // Only the first SingleWork of the selected work is sent, and any further items are
        // ignored.
        SingleWork singleWork = selectedWorks.getItems()[0];

        // The speed is not stored on the work. It is derived from the work's keep time through
        // Utils.getAnimationSpeed.
        int animationSpeed = Utils.getAnimationSpeed(selectedWorks.getKeepTime());
        PlayUtil.playCharacterString(this, mTextUploadDevice, device, singleWork, animationSpeed, null);

        // 在发送过程中进行遮挡屏幕
        ApplicationContext.getInstance().getLedSetter().showSendProgress(TextActivity.this);
    }
}
