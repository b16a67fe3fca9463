package com.syrifen.liblibrary.ui.act;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.ui.widget.action.ActionConfig;
import com.syrifen.liblibrary.ui.widget.action.LibActionBar;

/**
 * Base of the app's activities. The content comes from BindLayout; with
 * BindAction(actionNead = true) it sits under a LibActionBar. After the content is set,
 * initView, initClick and initData run in that order.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Null unless the class asks for an action bar.
     */
    private LibActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no layout: no content is set, except an empty action bar when one is enabled.
        int layoutRes = AnotateHelper.getLayoutRes(getClass());
        ActionConfig config = AnotateHelper.parseActionConfig(getClass());
        if (config.enabled) {
            actionBar = new LibActionBar(this);
            actionBar.setActionBack(config.backColor);
            actionBar.setActionTitle(config.titleRes);
            actionBar.setActionTitleColor(config.titleColor);
            actionBar.setBackImge(config.backIconRes);
            actionBar.setRightTxtWithColor(config.rightTextRes, config.rightTextColor);
            actionBar.setRightImage(config.rightIconRes);
            // Routed through leftClick so subclasses can replace the finish.
            actionBar.setBackClickListeler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftClick();
                }
            });
            // The content goes inside the action bar, which then becomes the whole content view.
            if (layoutRes != 0) {
                actionBar.inflateContent(layoutRes);
            }
            setContentView(actionBar);
        } else if (layoutRes != 0) {
            setContentView(layoutRes);
        }

        // These run after setContentView, so findViewById works in initView, and initClick can
        // wire the views that initView found.
        initView();
        initClick();
        initData();
    }

    protected void initView() {
    }

    protected void initClick() {
    }

    protected void initData() {
    }

    /**
     * The action bar's back icon; finishes the activity unless overridden.
     */
    protected void leftClick() {
        finish();
    }

    /**
     * Sends the view's clicks to onClick. A null view is ignored.
     */
    public void setOnClickListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(this);
    }

    public void setOnClickListener(@IdRes int id) {
        // findViewById gives null for an unknown id, which the other overload ignores.
        setOnClickListener(findViewById(id));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Does nothing when the activity has no action bar.
     */
    public void setActionTitle(String title) {
        if (actionBar != null) {
            actionBar.setActionTitle(title);
        }
    }
}
