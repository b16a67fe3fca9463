/*
 * Home tab showing fetched poems as a swipeable card stack, where entry 0 of the adapter's list is
 * the top card. initView builds the list, swipe handling and slide button, and initClick then
 * wires listeners onto those views, so it must run after initView. Swiping stops playback and
 * refills the stack from the index API. The voice button plays the top card's recording,
 * downloading it first if there is no local file. The player callback registered in initClick
 * keeps the button's selected state matched to playback until onDestroyView removes it.
 */
package com.raldazo.dq.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliy.oss.OssCallback;
import com.aliy.oss.OssManager;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.http.rx.RxBusCallback;
import com.syrifen.liblibrary.http.rx.RxBusInit;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.ui.widget.SlideButton;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.PlayerHelper;
import com.raldazo.dq.helper.PoetryDataHelper;
import com.raldazo.dq.helper.RxBusNameConfig;
import com.raldazo.dq.helper.api.ApiErrorCallback;
import com.raldazo.dq.helper.api.ApiManager;
import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.MainPoetryBean;
import com.raldazo.dq.ui.activity.ContentActivity;
import com.raldazo.dq.ui.adapter.MainPoetryAdapter;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;
import com.raldazo.dq.ui.widget.card.CardLayoutManager;
import com.raldazo.dq.ui.widget.card.ItemTouchHelperCallback;
import com.raldazo.dq.utils.FileNameUtils;

import java.io.File;
import java.util.List;

/**
 *  首页
 */
@BindLayout(R.layout.fragment_main)
public class MainFragment extends BaseFragment{

    /**
     * Every lookup of "the current poem" in this class reads getDataList().get(0), each time after
     * an isEmpty check.
     */
    private MainPoetryAdapter poetryAdapter;
    private ImageView ivVoicePlay;
    private SlideButton slideOpen;
    /**
     * Added with each new view in initClick and removed in onDestroyView.
     */
    private PlayerHelper.PoetryPlayCallback playCallback;
    @Override
    protected void initClick() {

        // The slide position goes straight to the adapter; true turns pinyin display on.
        slideOpen.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isOpen) {
                poetryAdapter.setPinyinMode(isOpen);
            }
        });

        setOnClickListener(ivVoicePlay);
        // Keeps the play button in step with the player: a stop always clears it, but a start only
        // marks it when the voice playing is the top card's.
        PlayerHelper.getInstance().addCallback(playCallback = new PlayerHelper.PoetryPlayCallback() {
            @Override
            public void onPlayStateChanged(String voiceOss, boolean playing) {
                if(!playing){
                    ivVoicePlay.setSelected(false);
                }
                if( poetryAdapter.getDataList().isEmpty()){
                    return;
                }
                // TextUtils.equals counts two nulls as equal, so a top card with no voice key
                // matches a null key from the player.
                if(!TextUtils.equals(voiceOss, poetryAdapter.getDataList().get(0).mainData.getVoiceOss())){
                    return;
                }
                ivVoicePlay.setSelected(playing);
            }
        });

        // Bus subscription bound to this fragment; only the font-change event redraws the cards so
        // they pick up the new typeface.
        new RxBusInit<Integer>(Integer.class, this, new RxBusCallback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                if(integer == RxBusNameConfig.TTF_CHANGED_EVENT){
                    poetryAdapter.refreshData();
                }
            }
        });
    }

    @Override
    protected void initView() {
        ivVoicePlay = (ImageView) findViewById(R.id.iv_voice_play);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_poetry);
        rv.setLayoutManager(new CardLayoutManager());
        rv.setAdapter(poetryAdapter = new MainPoetryAdapter(mContext, new OnItemClickListener<PoetryBean>() {
            @Override
            public void itemClick(PoetryBean itemBean, int position, View cxtView, RvBaseAdapter<PoetryBean> baseAdapter) {
                // ContentActivity gets the poem through this static field, so it must be set
                // before the start call.
                PoetryDataHelper.currentPoetry = itemBean ;
                UiHelper.with(MainFragment.this)
                        .start(ContentActivity.class);
            }
        }))  ;

        // After the base swipe handling, playback stops because the voice no longer belongs to the
        // new top card. Once the list holds five or fewer entries, getData appends another batch
        // so the stack does not run dry.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback<PoetryBean>(poetryAdapter) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                super.onSwiped(viewHolder, direction);
                PlayerHelper.getInstance().stopAll();
                if(poetryAdapter.getDataList().size() <= 5){
                    getData();
                }
            }
        };
        new ItemTouchHelper(callback).attachToRecyclerView(rv);


        slideOpen = (SlideButton) findViewById(R.id.slide_open);
        // Five colours: the primary colour fills the first three slots, then the secondary and
        // accent colours.
        slideOpen.setColors(ResourceUtils.getColor(R.color.slide_primary)
                , ResourceUtils.getColor(R.color.slide_primary)
                , ResourceUtils.getColor(R.color.slide_primary)
                , ResourceUtils.getColor(R.color.slide_secondary)
                , ResourceUtils.getColor(R.color.slide_accent));

    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_voice_play){
            if(poetryAdapter.getDataList().isEmpty()){
                return;
            }
            // The same key names the local file to check and the remote object "voice/" + key +
            // ".m4a".
            final String voiceOss = poetryAdapter.getDataList().get(0).mainData.getVoiceOss() ;
            File file = FileNameUtils.getVoiceFile(voiceOss);
            // Without a local copy the file is downloaded first and playback starts from the
            // callback, unless the screen has closed meanwhile; a failed download is shown.
            if(!file.exists()){
                // 下载
                OssManager.getInstance().download("voice/" + voiceOss
                        + ".m4a"
                        , FileNameUtils.getDownloadFile(voiceOss)
                        , new OssCallback() {
                            @Override
                            public void onProgress(long current, long total) {

                            }

                            @Override
                            public void onDownloaded(String key, String path) {
                                if (getActivity() == null || getActivity().isFinishing()) return;
                                // The button state is read when the download finishes. If playback
                                // was started during the download, the second tap stops it rather
                                // than starting another.
                                if(ivVoicePlay.isSelected()){
                                    PlayerHelper.getInstance().stopAll();
                                }else{
                                    PlayerHelper.getInstance().startPlayback(voiceOss, path);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                ToastUtils.show("网络异常");
                            }
                        });
                // Returning here keeps the local-file branch below from playing a file that does
                // not exist yet.
                return;
            }

            // Selected means playing, so a tap toggles playback. The button itself is updated
            // later by playCallback, not here.
            if(ivVoicePlay.isSelected()){
                PlayerHelper.getInstance().stopAll();
            }else{
                PlayerHelper.getInstance().startPlayback(voiceOss, file.getAbsolutePath());
            }

        }
    }

    /**
     * Results are appended with addData, never replacing the list. The same call serves the first
     * load and every refill after a swipe.
     */
    private void getData(){
        ApiManager.fetchIndex(new ApiErrorCallback<BaseBean<List<MainPoetryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MainPoetryBean>> bean) {
                poetryAdapter.addData(PoetryDataHelper.toPoetryBeans(bean));
            }
        });
    }


    @Override
    protected void initData() {
            getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this removal the player would keep calling back into the ImageView of a
        // destroyed view, and each new view would add another callback.
        PlayerHelper.getInstance().removeCallback(playCallback);
    }

}
