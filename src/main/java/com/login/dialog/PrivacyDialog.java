/*
 * Modal consent dialog that builds its text in onCreate, on the first show(). The agreement and
 * policy links open H5Activity with urls read from DataHelper. The two buttons only forward to the
 * callback, and nothing in this class calls dismiss, so the callback decides whether the dialog
 * closes. The callback must be set before the first show(), or onBuildContent is never called and
 * the buttons do nothing.
 */
package com.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.login.acticity.H5Activity;
import com.raldazo.dq.R;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.SpannableStringHenler;
import com.syrifen.liblibrary.helper.ui.UiHelper;

/**
 * Consent dialog shown before anything is initialised. It cannot be cancelled by Back or an
 * outside tap: only the refuse and agree buttons end it, through the callback.
 */
public class PrivacyDialog extends Dialog {

    /**
     * onBuildContent receives the consent text before it is shown, so the caller can append to it.
     */
    public interface OnPrivacyCallback {
        /**
         * The dialog stays open after this unless the implementer dismisses it.
         */
        void onRefuse(PrivacyDialog dialog);

        void onAgree(PrivacyDialog dialog);

        void onBuildContent(SpannableStringBuilder spannable);
    }

    /**
     * Kept to read resources and the link colour, and to start H5Activity from the links.
     */
    private final Activity activity;
    private OnPrivacyCallback callback;

    public PrivacyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Android requires window features to be requested before content is set, which happens
        // later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the next line, this makes the two buttons the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this for chaining, as in new PrivacyDialog(a).setCallback(cb).show().
     */
    public PrivacyDialog setCallback(OnPrivacyCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Runs on the first show(), so a callback set after the constructor still gets onBuildContent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        Window window = getWindow();
        if (window != null) {
            // Replaces the window's default background so that only the layout itself draws.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // On a screen 1080 px wide this gives 918 px (1080 × 0.85); the height wraps the
            // content.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tvContent = findViewById(R.id.tv_privacy_content);
        tvContent.setText(buildContent());
        SpannableStringHenler.enableLinks(tvContent);

        findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, a tap does nothing, and since the dialog cannot be cancelled
                // it stays on screen.
                if (callback != null) {
                    callback.onRefuse(PrivacyDialog.this);
                }
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAgree(PrivacyDialog.this);
                }
            }
        });
    }

    /**
     * The consent text with the agreement and the policy as tappable links to the web screen.
     */
    private SpannableStringBuilder buildContent() {
        int linkColor = ContextCompat.getColor(activity, R.color.login_link);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("感谢您信任并使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读并充分理解");
        SpannableStringHenler.appendClickableText(builder, "《用户协议》", linkColor,
                new SpannableStringHenler.SpannableStringClickListener() {
                    @Override
                    public void onClick() {
                        // The url is read when the link is tapped, not when the text is built, so
                        // it reflects the data at that moment.
                        openPage(DataHelper.getInstance().getData().XIEYI, "用户协议");
                    }
                });
        builder.append("和");
        SpannableStringHenler.appendClickableText(builder, "《隐私政策》", linkColor,
                new SpannableStringHenler.SpannableStringClickListener() {
                    @Override
                    public void onClick() {
                        openPage(DataHelper.getInstance().getData().ZHEENGCE, "隐私政策");
                    }
                });
        builder.append("。点击“同意”即表示您已阅读并同意上述内容；如您不同意，将无法使用本应用。");
        // Runs after the default text is complete, so anything the caller appends follows the
        // final sentence.
        if (callback != null) {
            callback.onBuildContent(builder);
        }
        return builder;
    }

    /**
     * These are the two extras that H5Activity reads for its page and its title.
     */
    private void openPage(String url, String title) {
        UiHelper.with(activity)
                .putExtra("key_url", url)
                .putExtra("key_title", title)
                .start(H5Activity.class);
    }
}
