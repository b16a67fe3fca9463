/*
 * Startup screen that decides whether to show the privacy dialog. On the first launch it shows the
 * dialog. Agreeing records that the first launch is done, sets up the app's libraries and
 * analytics, and then waits before opening the main screen. Refusing closes the splash and starts
 * nothing. Later launches skip the dialog but do the same setup and delayed switch.
 */
package com.raldazo.dq.ui.activity;

import android.text.SpannableStringBuilder;

import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.lib.pay.um.MobclickHelper;
import com.login.dialog.PrivacyDialog;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.SpHelper;
import com.raldazo.dq.ui.App;

@BindLayout(R.layout.layout5)
public class SplashActivity extends BaseActivity {


    private void showPrivacyDialog() {
        new PrivacyDialog(this).setCallback(new PrivacyDialog.OnPrivacyCallback() {
            @Override
            public void onRefuse(PrivacyDialog dialog) {
                dialog.dismiss();
                SplashActivity.this.finish();
            }

            @Override
            public void onAgree(PrivacyDialog dialog) {
                // Once the first launch is marked done, the next start takes the no-dialog branch
                // in initView.
                SpHelper.markNotFirstLaunch();
                ((App) getApplication()).initLibraries();
                // Analytics setup runs only after agreement, or on launches after the one where
                // the user agreed.
                MobclickHelper.init(SplashActivity.this, "SplashActivity");
                dialog.dismiss();
                toMainDelayed();
            }

            @Override
            public void onBuildContent(SpannableStringBuilder spannable) {

            }
        }).show();
    }

    @Override
    protected void initView() {
        // the privacy dialog is shown until the user has agreed once
        if (!SpHelper.isFirstLaunch()) {
            ((App) getApplication()).initLibraries();
            MobclickHelper.init(SplashActivity.this, "SplashActivity");
            toMainDelayed();
        } else {
            showPrivacyDialog();
        }

    }


    /**
     * Waits 2000 ms, then opens the main screen and finishes this one so Back does not return to
     * the splash. A splash closed by Back during the wait opens nothing.
     */
    private void toMainDelayed() {
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted task still runs after the screen closes, so this check is what stops
                // the main screen opening behind a closed splash.
                if (isFinishing()) return;
                UiHelper.with(SplashActivity.this).finishCurrent().start(MainActivity.class);
            }
        }, 2000);
    }

    private void toMain() {
        UiHelper.with(this).finishCurrent().start(MainActivity.class);
    }

}
