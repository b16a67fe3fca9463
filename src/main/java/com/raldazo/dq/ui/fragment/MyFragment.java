/*
 * Profile tab: a list of rows, each of which opens its own screen when tapped. Fonts, music and
 * about open activities without extras. The user agreement and privacy policy both open H5Activity
 * with a URL from the shared DataHelper data and a fixed title.
 */
package com.raldazo.dq.ui.fragment;

import android.view.View;

import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.login.acticity.AboutActivity;
import com.login.acticity.H5Activity;
import com.raldazo.dq.R;
import com.raldazo.dq.ui.activity.AudioMusicActivity;
import com.raldazo.dq.ui.activity.TtfSelectActivity;

/**
 *  我的
 */
@BindLayout(R.layout.fragment_my)
public class MyFragment extends BaseFragment {
    @Override
    protected void initClick() {

        // These ids must match the ones onClick tests; a row registered here but missing there
        // does nothing when tapped.
        setOnClickListener(R.id.item_font);
        setOnClickListener(R.id.item_music);
        setOnClickListener(R.id.item_about);
        setOnClickListener(R.id.item_user_agreement);
        setOnClickListener(R.id.item_privacy_policy);
    }

    /**
     * Nothing to set up, since every row is handled through its id in onClick.
     */
    @Override
    protected void initView() {

    }

    /**
     * Each branch returns after starting its screen, so only one screen opens per tap.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.item_font){
            // 切换字体
            UiHelper.with(this)
                    .start(TtfSelectActivity.class);
            return;
        }

        if(v.getId() == R.id.item_music){
            // show 音乐
            UiHelper.with(this)
                    .start(AudioMusicActivity.class);
            return;
        }

        if(v.getId() == R.id.item_about){
            // 关于
            UiHelper.with(this)
                    .start(AboutActivity.class);
            return;
        }

        // H5Activity reads the page address from "key_url" and its heading from "key_title"; this
        // row passes the XIEYI value.
        if(v.getId() == R.id.item_user_agreement){
            // 用户协议
            UiHelper.with(this)
                    .putExtra("key_url", DataHelper.getInstance().getData().XIEYI)
                    .putExtra("key_title", "用户协议")
                    .start(H5Activity.class);
            return;
        }

        // Same extras as the user agreement, but with the ZHEENGCE value and the privacy policy
        // title.
        if(v.getId() == R.id.item_privacy_policy){
            // 隐私政策
            UiHelper.with(this)
                    .putExtra("key_url", DataHelper.getInstance().getData().ZHEENGCE)
                    .putExtra("key_title", "隐私政策")
                    .start(H5Activity.class);
            return;
        }
    }
}
