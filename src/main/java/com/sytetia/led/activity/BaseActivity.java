/*
 * Common base for the app's screens. It applies the saved language and a fixed font scale to every
 * activity, inflates the subclass's layout, keeps the activity registered with ActivityManager for
 * its lifetime, and sets up a shared title bar. It also registers three result launchers (activity
 * result, multiple permissions, take picture) in onCreate, and forwards each result to a listener
 * field set by the matching launch method. Subclasses supply the layout and title resource ids.
 */
package com.sytetia.led.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytetia.led.Constants;
import com.sytetia.led.R;
import com.sytetia.led.manager.ActivityManager;
import com.sytetia.led.util.DisplayUtil;
import com.sytetia.led.util.LanguageUtil;
import com.sytetia.led.util.Utils;

import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    private TextView mTextTitle;
    private ImageView mImageBack;
    private ConstraintLayout mLayoutTitle;

    /**
     * Each listener field holds only the latest caller's listener, so a new launch replaces it and
     * a result goes to whichever listener is set when it arrives.
     */
    public OnStartActivityForResultListener startActivityForResultListener;
    protected ActivityResultLauncher<Intent> startActivityForResultLauncher;
    public OnRequestMultiplePermissionsListener requestMultiplePermissionsListener;
    protected ActivityResultLauncher<String[]> requestMultiplePermissionsLauncher;
    public OnTakePictureListener takePictureListener;
    protected ActivityResultLauncher<Uri> takePictureLauncher;

    @Override
    public Resources getResources() {
        // Every resource lookup returns resources rescaled through DisplayUtil to
        // Constants.FONT_SCALE.
        return DisplayUtil.changeActivityFontScale(this, super.getResources(), Constants.FONT_SCALE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language wrap runs first, and the font-scale wrap is applied on top of that
        // localized context before the base is attached.
        String language = LanguageUtil.getLanguage();
        Context context = LanguageUtil.attachBaseContext(newBase, language);
        super.attachBaseContext(DisplayUtil.changeActivityFontScale(context, Constants.FONT_SCALE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; the activity is registered with
        // ActivityManager here and removed in onDestroy.
        setContentView(getContentView());
        ActivityManager.getInstance().addActivity(this);
        hideTitleBar();
        // Launchers are registered during onCreate because AndroidX requires
        // registerForActivityResult to be called before the activity reaches STARTED.
        initLauncher();

        mLayoutTitle = findViewById(R.id.cl_title);
        if (mLayoutTitle != null) {
            mLayoutTitle.setBackground(null);
        }

        int id = getTitleBar();
        // A title id of 0 skips the back button, the title text and the icon hiding, leaving
        // mTextTitle and mImageBack null.
        if (id == 0) {
            return;
        }

        mImageBack = findViewById(R.id.iv_back);
        mTextTitle = findViewById(R.id.tv_title);

        if (mImageBack != null) {
            mImageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (mTextTitle != null) {
            mTextTitle.setText(id);
            Utils.setBoldText(mTextTitle);
        }

        // With a non-zero title id the layout must contain these four views; each is hidden to
        // leave a plain title bar.
        findViewById(R.id.tv_item_library).setVisibility(View.GONE);
        findViewById(R.id.iv_add).setVisibility(View.GONE);
        findViewById(R.id.iv_confirm).setVisibility(View.GONE);
        findViewById(R.id.iv_bluetooth).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void setTitle(int titleId) {
        // Requires a non-zero getTitleBar(), since mTextTitle is only looked up in that case.
        mTextTitle.setText(titleId);
    }

    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    public void hideTitleLayout() {
        // Requires the layout to contain the cl_title view.
        mLayoutTitle.setVisibility(View.GONE);
    }

    public void launch(Intent intent, OnStartActivityForResultListener listener) {
        startActivityForResultListener = listener;
        startActivityForResultLauncher.launch(intent);
    }

    public void permissionLaunch(String[] permissions, OnRequestMultiplePermissionsListener listener) {
        requestMultiplePermissionsListener = listener;
        requestMultiplePermissionsLauncher.launch(permissions);
    }

    public void takePictureLaunch(Uri uri, OnTakePictureListener listener) {
        takePictureListener = listener;
        takePictureLauncher.launch(uri);
    }

    private void hideTitleBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    private void initLauncher() {
        startActivityForResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent data = result.getData();
                    int resultCode = result.getResultCode();
                    // With no listener set, the result is dropped.
                    if (startActivityForResultListener != null) {
                        startActivityForResultListener.onStartForActivityResult(resultCode, data);
                    }
                });

        requestMultiplePermissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // Granted only if every permission is granted; an empty (cancelled) result is not.
                boolean grant = !result.isEmpty();
                for (boolean value : result.values()) {
                    if (!value) {
                        grant = false;
                        break;
                    }
                }

                if (requestMultiplePermissionsListener != null) {
                    requestMultiplePermissionsListener.onResult(grant);
                }
            }
        });
        takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                // The Boolean from TakePicture is passed on as the saved flag.
                if (takePictureListener != null) {
                    takePictureListener.onResult(result);
                }
            }
        });
    }

    protected abstract int getContentView();

    protected abstract int getTitleBar();

    public interface OnStartActivityForResultListener {
        void onStartForActivityResult(int resultCode, Intent data);
    }

    public interface OnRequestMultiplePermissionsListener {
        void onResult(boolean granted);
    }

    public interface OnTakePictureListener {
        void onResult(boolean saved);
    }
}
