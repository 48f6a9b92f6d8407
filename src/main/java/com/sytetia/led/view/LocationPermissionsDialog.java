/*
 * Wraps a non-cancelable Dialog that asks the user about location access and forwards the answer
 * to a listener. The constructor only captures the default display. builder inflates the layout,
 * wires the buttons, creates the dialog and sizes it, so it must be called before show,
 * showLocation or any text change. Every button dismisses the dialog and then reports either a
 * positive or a negative answer. Two button rows share the layout: the first is shown after
 * builder, and showLocation switches to the second, which holds the allow and deny choices.
 */
package com.sytetia.led.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetia.led.R;
import com.sytetia.led.util.Utils;

public class LocationPermissionsDialog {

    private Context mContext;
    private Display mDisplay;

    private Dialog mDialog;

    private TextView mTextTitle;
    private TextView mTextContent;
    private Button mBtnNeg;
    private Button mBtnPos;
    private ImageView mImageLocation;
    private ImageView mImageLine;

    private LinearLayout layoutConfirmBtn;
    private LinearLayout layoutConfirmBtn2;

    /**
     * Optional; while null, the buttons still close the dialog but nothing is notified.
     */
    private PrivacyPolicyListener listener;

    public interface PrivacyPolicyListener {
        void onPositiveButtonClicked();
        void onNegativeButtonClicked();
    }
    public LocationPermissionsDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder can size the dialog from the display width.
        mDisplay = windowManager.getDefaultDisplay();
    }

    private LinearLayout mLayoutBg;

    public LocationPermissionsDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_location_permissions_dialog, null);

        mLayoutBg = view.findViewById(R.id.layout_bg);
        mTextTitle = view.findViewById(R.id.tv_title);
        mTextContent = view.findViewById(R.id.tv_content);
        mBtnNeg = view.findViewById(R.id.btn_neg);
        mBtnPos = view.findViewById(R.id.btn_pos);
        mImageLocation = view.findViewById(R.id.iv_location);
        mImageLine = view.findViewById(R.id.iv_line);
        layoutConfirmBtn = view.findViewById(R.id.ll_confirm_btn);
        layoutConfirmBtn2 = view.findViewById(R.id.ll_confirm_btn2);

        // Buttons of the second row; both allow buttons report a positive answer and deny reports
        // a negative one, so the listener cannot tell the two allow choices apart.
        Button allowAllButton = view.findViewById(R.id.btn_allow_all);
        Button allowWhileUsingButton = view.findViewById(R.id.btn_allow_only_while_using);
        Button denyButton = view.findViewById(R.id.btn_deny);

        mBtnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onNegativeButtonClicked();
            }
        });
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPositiveButtonClicked();
            }
        });

        allowAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPositiveButtonClicked();
            }
        });
        allowWhileUsingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPositiveButtonClicked();
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onNegativeButtonClicked();
            }
        });

        // Starts on the first button row; showLocation swaps the rows.
        layoutConfirmBtn.setVisibility(View.VISIBLE);
        layoutConfirmBtn2.setVisibility(View.GONE);

        //define dialogs style
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        // Back presses and outside taps do not close it, so only a button press or a call to
        // dismiss ends it.
        mDialog.setCancelable(false);
        // The content view is set before mLayoutBg gets its size below, three quarters of the
        // display width, 810 px on a 1080 px display.
        mDialog.setContentView(view);

        //设置对话框大小
        mLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.75), ViewGroup.LayoutParams.MATCH_PARENT));

        return this;
    }

    public void setListener(PrivacyPolicyListener listener) {
        this.listener = listener;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Turns the dialog into the location prompt: the title carries the request text centred in a
     * 60 dp box, the content text and icon are hidden, and the second button row replaces the
     * first before the dialog is shown.
     */
    public void showLocation() {
        mTextTitle.setText(mContext.getString(R.string.permission_request_content));
        mTextContent.setVisibility(View.GONE);
        mTextTitle.setGravity(Gravity.CENTER);
        mTextTitle.getLayoutParams().height = Utils.dp2px(mContext, 60);
        mImageLocation.setVisibility(View.GONE);

        layoutConfirmBtn.setVisibility(View.GONE);
        layoutConfirmBtn2.setVisibility(View.VISIBLE);

        show();
    }

    /**
     * Checks for null, so it can be called before builder.
     */
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Runs after dismiss in every click handler, so the listener sees the dialog already closed.
     */
    private void onNegativeButtonClicked() {
        if (listener != null) {
            listener.onNegativeButtonClicked();
        }
    }

    private void onPositiveButtonClicked() {
        if (listener != null) {
            listener.onPositiveButtonClicked();
        }
    }


}
