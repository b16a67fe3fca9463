/*
 * Shows the poem stored in PoetryDataHelper.currentPoetry: its title with a pinyin toggle, the
 * author, its lines through ContentAdapter, optional translation and comment sections, and a voice
 * button. initView must run before initClick and initData, because both use the views it looks up.
 * The voice button's selected state is both the display and the flag that decides whether a tap
 * stops or starts playback. A PlayerHelper callback keeps that state in step with the player; it
 * is registered in initClick and removed in onDestroy. The voice file is played from the local
 * cache, or downloaded from OSS first when it is not cached.
 */
package com.raldazo.dq.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliy.oss.OssCallback;
import com.aliy.oss.OssManager;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.widget.SlideButton;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.PlayerHelper;
import com.raldazo.dq.helper.PoetryDataHelper;
import com.raldazo.dq.helper.TtfHelper;
import com.raldazo.dq.ui.adapter.ContentAdapter;
import com.raldazo.dq.ui.adapter.bean.ContentBean;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;
import com.raldazo.dq.ui.widget.pinyin.PinyinTextView;
import com.raldazo.dq.utils.FileNameUtils;

import java.io.File;

@BindLayout(R.layout.activity_content)
public class ContentActivity extends BaseActivity {
    /**
     * Its selected state means "playing"; it is set by playCallback and, when the screen opens, in
     * initData.
     */
    private ImageView ivVoicePlay;
    private View llYw;
    private TextView tvYw;
    private ContentAdapter contentAdapter;
    private View llSx;
    private TextView tvSx;
    private TextView tvAuthor;
    /**
     * Taken from the shared static in initData; when it is null, the screen closes at once.
     */
    private PoetryBean data;
    private PinyinTextView tvTitle;
    private SlideButton slideOpen;
    /**
     * Kept in a field so removeCallback in onDestroy gets the same instance that was added.
     */
    private PlayerHelper.PoetryPlayCallback playCallback = new PlayerHelper.PoetryPlayCallback() {
        @Override
        public void onPlayStateChanged(String currentPoetry, boolean isPlaying) {
            // The poem argument is ignored, so any change in playback state updates this button,
            // even for another poem's audio.
            ivVoicePlay.setSelected(isPlaying);
        }
    };


    @Override
    protected void initClick() {
        setOnClickListener(ivVoicePlay);
        setOnClickListener(R.id.iv_back);
        slideOpen.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                contentAdapter.setPinyinMode(isChecked);
                // The title switches to mode 2 when the toggle is on and back to 1 when off;
                // initData starts it at 1.
                tvTitle.setMode(isChecked ? 2 : 1);

            }
        });
        // Paired with removeCallback in onDestroy, so PlayerHelper stops reaching this screen's
        // views after it is destroyed.
        PlayerHelper.getInstance().addCallback(playCallback);
    }

    @Override
    protected void initData() {
        data = PoetryDataHelper.currentPoetry;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (data == null) {
            // The return is needed because every line below reads fields of data.
            finish();
            return;
        }
        tvAuthor.setText(data.author.content);
        tvTitle.setContent(data.title.contentChildBean, 1);
        // TextUtils.isEmpty treats null and "" alike, so either value hides the section.
        if (TextUtils.isEmpty(data.mainData.getTranslation())) {
            llYw.setVisibility(View.GONE);
        } else {
            llYw.setVisibility(View.VISIBLE);
            tvYw.setText(data.mainData.getTranslation());
        }
        if (TextUtils.isEmpty(data.mainData.getComments())) {
            llSx.setVisibility(View.GONE);
        } else {
            llSx.setVisibility(View.VISIBLE);
            tvSx.setText(data.mainData.getComments());
        }

        // If the player is already on this poem's voice key, the button opens as playing;
        // otherwise it keeps its default unselected state.
        if (TextUtils.equals(PlayerHelper.getInstance().getCurrentPoetry(), data.mainData.getVoiceOss())) {
            ivVoicePlay.setSelected(true);
        }

        initAdapterData();
    }

    @Override
    protected void initView() {
        ivVoicePlay = findViewById(R.id.iv_voice_play);
        tvTitle = findViewById(R.id.tv_title);
        tvAuthor = findViewById(R.id.tv_author);
        tvYw = findViewById(R.id.tv_yw);
        llYw = findViewById(R.id.ll_yw);
        llSx = findViewById(R.id.ll_sx);
        tvSx = findViewById(R.id.tv_sx);

        // Only the title and the author get the current font here.
        tvTitle.setTypeface(TtfHelper.getInstance().getCurrentTypeface());
        tvAuthor.setTypeface(TtfHelper.getInstance().getCurrentTypeface());

        slideOpen = findViewById(R.id.slide_open);
        slideOpen.setColors(
            ResourceUtils.getColor(R.color.slide_checked),
            ResourceUtils.getColor(R.color.slide_checked),
            ResourceUtils.getColor(R.color.slide_checked),
            ResourceUtils.getColor(R.color.slide_unchecked),
            ResourceUtils.getColor(R.color.slide_circle));
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Taps on content rows are ignored.
        contentAdapter = new ContentAdapter(this, new OnItemClickListener<ContentBean>() {
            @Override
            public void itemClick(ContentBean data, int position, View view, RvBaseAdapter<ContentBean> adapter) {

            }
        });
        recyclerView.setAdapter(contentAdapter);
    }

    @Override
    public void onBackPressed() {
        // Stops playback when leaving; the iv_back button also routes here.
        PlayerHelper.getInstance().stopAll();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_voice_play:
                // Declared final so the download callback can use it; it is also the key passed to
                // startPlayback.
                final String voiceOss = data.mainData.getVoiceOss();
                File poetryFile = FileNameUtils.getVoiceFile(voiceOss);
                // The key given to startPlayback is what getCurrentPoetry is compared with when
                // this screen opens again.
                if (poetryFile.exists()) {
                    if (ivVoicePlay.isSelected()) {
                        PlayerHelper.getInstance().stopAll();
                    } else {
                        PlayerHelper.getInstance().startPlayback(voiceOss, poetryFile.getAbsolutePath());
                    }
                } else {
                    // Not cached: download first, then apply the same toggle using the path the
                    // callback reports, unless the screen has closed meanwhile. A failure is
                    // shown and leaves the button unchanged.
                    OssManager.getInstance().download("voice/" + voiceOss + ".m4a",
                        FileNameUtils.getVoiceDownloadFile(voiceOss),
                        new OssCallback() {
                            // For example, a voiceOss of "p1" downloads "voice/p1.m4a".
                            @Override
                            public void onDownloaded(String url, String filePath) {
                                if (isFinishing()) return;
                                // The selection is read when the download finishes, not when the
                                // button was tapped, so the toggle acts on the current playing
                                // state.
                                if (ivVoicePlay.isSelected()) {
                                    PlayerHelper.getInstance().stopAll();
                                } else {
                                    PlayerHelper.getInstance().startPlayback(voiceOss, filePath);
                                }
                            }

                            @Override
                            public void onError(String e) {
                                // Shows the same fixed text as ApiErrorCallback's default handler.
                                ToastUtils.show("网络异常");
                            }

                            @Override
                            public void onProgress(long progress, long max) {

                            }
                        });
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so the callback no longer reaches this screen's views.
        PlayerHelper.getInstance().removeCallback(playCallback);
    }

    private void initAdapterData() {
        // Passes the poem's content list to the adapter as its rows.
        contentAdapter.setData(data.content);
    }
}
