/*
 * Fills the about screen with a title, the app name and the installed version name, falling back
 * to an empty version when the package lookup fails.
 */
package com.login.acticity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.raldazo.dq.R;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.Utils;

/**
 * Shows the app's name and version name.
 */
@BindAction(actionNead = true)
@BindLayout(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @Override
    protected void initView() {
        setActionTitle("关于");
        TextView tvAppName = findViewById(R.id.tv_app_name);
        TextView tvVersion = findViewById(R.id.tv_version);
        tvAppName.setText(Utils.getAppName(this));
        // With versionName "1.2.0" this shows "版本 1.2.0"; after a failed lookup it shows "版本 "
        // alone.
        tvVersion.setText("版本 " + getVersionName());
    }

    /**
     * The installed package's version name; empty if the package cannot be read.
     */
    private String getVersionName() {
        try {
            // Flags 0 request no extra package details, since only versionName is read; the catch
            // exists because the exception is checked.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
