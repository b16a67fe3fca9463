/*
 * Lets the user choose background music from the server list, with a "none" row added at the top.
 * The chosen oss key is saved through SpHelper, highlighted in the adapter and previewed through
 * PlayerHelper.playIntro. A file already cached on disk plays at once; otherwise it is downloaded
 * from OSS and applied only if it is still the latest pick. Leaving the screen by back or by the
 * action bar stops all playback.
 */
package com.raldazo.dq.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliy.oss.OssCallback;
import com.aliy.oss.OssManager;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.PlayerHelper;
import com.raldazo.dq.helper.SpHelper;
import com.raldazo.dq.helper.api.ApiErrorCallback;
import com.raldazo.dq.helper.api.ApiManager;
import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.MusicBean;
import com.raldazo.dq.ui.adapter.MusicAdapter;
import com.raldazo.dq.utils.FileNameUtils;

import java.io.File;
import java.util.List;

@BindLayout(R.layout.activity_audio_music)
@BindAction(actionNead = true)
public class AudioMusicActivity extends BaseActivity implements OnItemClickListener<MusicBean> {
    private MusicAdapter musicAdapter;
    private String lastPicked; // the oss of the row tapped last

    @Override
    protected void initView() {
        setActionTitle("背景音乐");
        RecyclerView recyclerView = findViewById(R.id.rv_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        musicAdapter = new MusicAdapter(this, this);
        // Highlights the saved choice before the list arrives, because the adapter matches rows by
        // oss.
        musicAdapter.setSelectedOss(SpHelper.getMusicPath());
        recyclerView.setAdapter(musicAdapter);
    }

    @Override
    public void onBackPressed() {
        // Stops the preview before closing; leftClick also routes here.
        PlayerHelper.getInstance().stopAll();
        finish();
    }

    @Override
    public void itemClick(final MusicBean bean, int position, View view, RvBaseAdapter<MusicBean> rvBaseAdapter) {
        // Recorded before any branch, so a download that finishes later can tell whether another
        // row was tapped since.
        lastPicked = bean.getOss();
        // The "none" row has an empty oss: the saved path is cleared and an empty path is passed
        // to playIntro instead of a file.
        if (TextUtils.isEmpty(bean.getOss())) {
            SpHelper.setMusicPath("");
            musicAdapter.setSelectedOss(bean.getOss());
            musicAdapter.notifyDataSetChanged();
            PlayerHelper.getInstance().playIntro("");
            return;
        }
        // The cache file name comes from the oss key; an existing file skips the download.
        File musicFile = FileNameUtils.getMusicFile(bean.getOss());
        if (musicFile.exists()) {
            SpHelper.setMusicPath(bean.getOss());
            musicAdapter.setSelectedOss(bean.getOss());
            musicAdapter.notifyDataSetChanged();
            PlayerHelper.getInstance().playIntro(musicFile.getAbsolutePath());
        } else {
            // The selection and saved path change only after the download completes. On error
            // nothing changes and no message is shown. A download that ends after another row was
            // picked, or after the screen closed, changes nothing either.
            File tempFile = FileNameUtils.getMusicDownloadFile(bean.getOss());
            // The object key prefixes the folder, so an oss of "a.mp3" downloads "music/a.mp3"
            // into the temp file.
            OssManager.getInstance().download("music/" + bean.getOss(),
                tempFile, new OssCallback() {
                    @Override
                    public void onError(String e) {
                    }

                    @Override
                    public void onDownloaded(String url, String filePath) {
                        if (isFinishing() || !TextUtils.equals(lastPicked, bean.getOss())) return;
                        SpHelper.setMusicPath(bean.getOss());
                        musicAdapter.setSelectedOss(bean.getOss());
                        musicAdapter.notifyDataSetChanged();
                        // Plays the path reported by the callback, not the cache file looked up
                        // earlier.
                        PlayerHelper.getInstance().playIntro(filePath);
                    }

                    @Override
                    public void onProgress(long progress, long max) {

                    }
                });
        }
    }

    @Override
    protected void initData() {
        ApiManager.fetchMusics(new ApiErrorCallback<BaseBean<List<MusicBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MusicBean>> bean) {
                // A synthetic row with an empty oss comes first, so choosing it clears the music
                // in itemClick.
                MusicBean musicBean = new MusicBean();
                musicBean.setOss("");
                musicBean.setTitle("无");
                // The list is cleared before it is refilled, so loading again does not duplicate
                // rows.
                musicAdapter.getData().clear();
                musicAdapter.getData().add(musicBean);
                // If getData() returns null, addAll throws; ApiManager catches this and reports it
                // through onNetworkError, which shows the default toast.
                musicAdapter.getData().addAll(bean.getData());
                musicAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void leftClick() {
        // The action bar's left button acts like back, so playback stops here too.
        onBackPressed();
    }
}
