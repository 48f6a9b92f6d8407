/*
 * Two-button confirm dialog. Cancel, confirm and the back key each dismiss the dialog first and
 * then call onCanceled or onConfirmed on the listener, if one is set. showDisconnect fills in the
 * disconnect prompt and button labels before showing. isShown only follows calls to show and
 * dismiss made through this class.
 */
package com.sytetia.led.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytetia.led.R;

public class PromptDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mTextContent, mTextTitle;
    private Button mBtnConfirm, mBtnCancel;

    private boolean isShown = false;

    private PromptDialogListener listener;

    public void setListener(PromptDialogListener listener) {
        this.listener = listener;
    }

    public interface PromptDialogListener {

        void onCanceled();

        void onConfirmed();

    }

    public PromptDialog(Context context) {
        mContext = context;
        init();
    }

    public void init() {
        mDialog = new Dialog(mContext, R.style.MyDialog);
        mDialog.setContentView(R.layout.auto_prompt_layout);
        // Touching outside does not cancel the dialog, and the back key is consumed by the key
        // listener below, so each way of closing goes through dismiss and a callback.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);

        mTextTitle = mDialog.findViewById(R.id.tv_title);
        mTextContent = mDialog.findViewById(R.id.tv_content);

        mBtnCancel = mDialog.findViewById(R.id.btn_cancel);
        mBtnConfirm = mDialog.findViewById(R.id.btn_confirm);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the dialog is already closed when the
                // listener runs.
                dismiss();
                if (null != listener) {
                    listener.onCanceled();
                }
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != listener) {
                    listener.onConfirmed();
                }
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    if (null != listener) {
                        listener.onCanceled();
                    }
                    // Returning true stops the dialog's own back handling, so onCanceled is the
                    // only effect of the back key.
                    return true;
                }
                return false;
            }
        });
    }

    public void show() {
        isShown = true;
        mDialog.show();
    }

    public void showDisconnect() {
        // The title stays hidden for any later show on this same instance, because nothing makes
        // it visible again.
        mTextTitle.setVisibility(View.GONE);
        mTextContent.setText(R.string.disconnect_device);
        mBtnCancel.setText(R.string.cancel);
        mBtnConfirm.setText(R.string.confirm);

        show();
    }

    public boolean isShowing() {
        return isShown;
    }

    public void dismiss() {
        isShown = false;
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

}
