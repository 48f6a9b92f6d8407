/*
 * Wraps a dialog that cannot be cancelled and shows a progress bar, a percent label and a "n/100"
 * label. The constructor builds the dialog, resets it to 0 and sizes the panel to the screen;
 * showUpload and showUpgrade open it and record which kind of job it is for. dismiss clears
 * mDialog, so init must be called again before the dialog can be shown a second time.
 */
package com.sytetia.led.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytetia.led.R;
import com.sytetia.led.util.Utils;

public class ProgressDialog {
    private Context mContext;
    private Dialog mDialog;
    private ConstraintLayout mLayoutProgress;
    private TextView mTextContent, mTextProgress, mTextPercent, mTextTitle;
    private ProgressBar mProgressBar;

    private boolean isShown = false;
    private boolean isUploaded = false;

    public ProgressDialog(Context context) {
        mContext = context;
        init();
    }

    public void init() {
        mDialog = new Dialog(mContext, R.style.MyDialog);
        mDialog.setContentView(R.layout.auto_progress_layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        mLayoutProgress = mDialog.findViewById(R.id.cl_progress);
        mTextTitle = mDialog.findViewById(R.id.tv_title);
        mTextContent = mDialog.findViewById(R.id.tv_content);
        mTextPercent = mDialog.findViewById(R.id.tv_percent);
        mTextProgress = mDialog.findViewById(R.id.tv_progress);
        mProgressBar = mDialog.findViewById(R.id.progress_bar);

        // Resets the bar and both labels to 0, so a new dialog never shows stale text from the
        // layout.
        setProgress(0);
        setLayoutParams();
    }

    public boolean isShowing() {
        return isShown;
    }

    public void show() {
        isShown = true;
        mDialog.show();
    }

    public void showUpload() {
        setTitle(mContext.getString(R.string.uploading));
        show();
        // isUploaded is true only after showUpload; showUpgrade sets it back to false.
        isUploaded = true;
    }

    public void showUpgrade() {
        show();
        isUploaded = false;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void dismiss() {
        try {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        } catch (Exception exception) {}
        finally {
            isShown = false;
            mDialog = null;
        }
    }

    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // Both labels print the raw value. They read as a percentage only while the bar max stays
        // 100; after setMax(200), a progress of 50 still shows "50%".
        mTextPercent.setText(progress + "%");
        mTextProgress.setText(progress + "/100");
    }

    private void setLayoutParams() {
        // The panel is the screen width less 100 dp. If dp2px gives 300 for 100 dp on a 1080-pixel
        // screen, the panel is 780 pixels wide.
        int width = Utils.dp2px(mContext, 100), screenWidth = Utils.getScreenWidth(mContext);
        screenWidth -= width;

        mLayoutProgress.getLayoutParams().width = screenWidth;
    }

    public void setMax(int max) {
        mProgressBar.setMax(max);
    }
}
