/*
 * Dialog that previews one Works item. It shows the item's image and name, sizes the image area to
 * the device's column and row grid, and plays the item on the LED when the play button is tapped.
 * isShown is set by show and cleared by dismiss and by the dismiss listener, which also covers
 * closing by a touch outside. The actual dismiss is posted to the main thread.
 */
package com.sytetia.led.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.R;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.Works;
import com.sytetia.led.util.ImageUtil;
import com.sytetia.led.util.PlayUtil;
import com.sytetia.led.util.Utils;

public class VideoDetailDialog implements View.OnClickListener {
    public void setListener(WorksDetailDialogListener listener) {
        this.listener = listener;
    }

    private Context mContext;
    private Dialog mDialog;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ConstraintLayout mLayoutImage;
    private Works mWorks;
    private ImageView mImageVideo;
    private TextView mTextName;
    private int screenWidth;
    private int screenHeight;
    private int viewWidth, viewHeight;

    private boolean isShown = false;

    private VideoDetailDialog.WorksDetailDialogListener listener;

    public VideoDetailDialog(Context context, Works works) {
        mContext = context;
        mWorks = works;
        screenWidth = Utils.getScreenWidth(context);
        screenHeight = Utils.getScreenHeight(context);

        init();
    }

    public void init() {
        mDialog = new Dialog(mContext, R.style.MyDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.layout_video_detail);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        mLayoutImage = mDialog.findViewById(R.id.cl_image);
        mImageVideo = mDialog.findViewById(R.id.iv_image);
        mTextName = mDialog.findViewById(R.id.tv_name);
        mDialog.findViewById(R.id.iv_play).setOnClickListener(this);

        // An empty name falls back to the text of the first item, so a Works with no name must
        // have at least one item.
        String name = mWorks.getName();
        if (Utils.isEmptyString(name)) {
            name = mWorks.getItems()[0].getText();
        }
        mTextName.setText(name);
        
        setLayoutParams();
        showImage();

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Touching outside closes the dialog without calling dismiss, so the flag is also
                // reset here.
                isShown = false;
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key goes through dismiss so the flag and the posted close stay
                    // consistent.
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void show() {
        mDialog.show();
        isShown = true;
    }

    public boolean isShowing() {
        return isShown;
    }

    public void dismiss() {
        // The flag is cleared at once, so a second call before the posted close runs posts nothing
        // more. Posting to the main looper lets dismiss be called from any thread.
        if (isShowing()) {
            isShown = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_play) {
            play();
        }
    }

    private void setLayoutParams() {
        Device device = mWorks.getDevice();

        // Takes a fixed 100 pixels from the screen width; this value is in pixels, not dp.
        int width = 50 * 2, screenWidth = this.screenWidth - width;

        // Integer division makes the width a whole multiple of the column count. On a 1080-pixel
        // screen, 980 / 64 columns gives 15, so the width is 960 and 16 rows give a height of 240
        // plus 60 dp for the name.
        int size = screenWidth / device.getCol();
        screenWidth = device.getCol() * size;
        int height = device.getRow() * size;
        height += Utils.dp2px(mContext, 60);

        ViewGroup.LayoutParams layoutParams = mLayoutImage.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
    }

    private void adaptive(int parentWidth, int parentHeight, int innerWidth, int innerHeight) {
        float parentRatio = Utils.divide(parentWidth, parentHeight);
        float innerRatio = Utils.divide(innerHeight, innerWidth);
        if (innerRatio > parentRatio) {
            // 填满宽度
            viewWidth = parentWidth;
            viewHeight = (int) (parentWidth / innerRatio);

        } else {
            // 填满高度
            viewWidth = (int) (parentHeight* innerRatio);
            viewHeight = parentHeight;
        }
    }

    private void play() {
        // Does nothing unless Utils reports the LED as available.
        if (!Utils.isLEDAvailable(mContext)) {
            return;
        }
        
        // Starts the animation on this dialog's image view and then opens the send-progress
        // display.
        PlayUtil.playAnimation(mContext, mImageVideo, mWorks, null);
        ApplicationContext.getInstance().getLedSetter().showSendProgress(mContext);
    }

    private void showImage() {
        // The background thread does no work of its own; ImageUtil.showImage runs on the main
        // thread through mHandler.
        new Thread() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtil.showImage(mWorks.getImage(), mImageVideo);
                    }
                });
            }
        }.start();
    }

    public interface WorksDetailDialogListener {

        void onDeleted();

    }
}
