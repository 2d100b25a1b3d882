/*
 * Activity base class. Every create initialises HttpUtils with the application context. It exposes
 * a private "main" preferences file, switches the status bar between transparent and white, and
 * shows one lazily made wait dialog that it reuses and dismisses on destroy. One UiStore is
 * created on first request for each activity instance.
 */
package com.github.kr328.main.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.kr328.clash.design.store.UiStore;
import com.github.kr328.main.dialog.ProgressViewDialog;
import com.github.kr328.main.utils.HttpUtils;

public class BaseActivity extends AppCompatActivity {
    private ProgressViewDialog waitDialog;
    private UiStore uiStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpUtils.init(getApplicationContext());
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("main", MODE_PRIVATE);
    }

    public void transparentStatus(boolean transparent) {
        Window window = getWindow();
        // The status bar color only takes effect with the translucent flag cleared and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            // The layout flags let content draw under the transparent bar. The light flag keeps
            // its icons dark.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(Color.WHITE);
            // Drops the layout-under-bar flags, so content starts below the white bar. The icons
            // stay dark.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void showWait() {
        if (waitDialog == null) waitDialog = new ProgressViewDialog(this);
        // Showing does nothing while the dialog is up or once the activity is finishing.
        if (!waitDialog.isShowing() && !isFinishing()) waitDialog.show();
    }

    public void dismissWait() {
        if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The wait dialog is dismissed before the window goes away with super.onDestroy.
        dismissWait();
        super.onDestroy();
    }

    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    /**
     * Uses the given context's density and rounds half up. For example, 10 dp at density 2.625
     * gives 26.25 + 0.5, which truncates to 26.
     */
    public int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public UiStore getUiStore() {
        if (uiStore == null) uiStore = new UiStore(this);
        return uiStore;
    }
}
