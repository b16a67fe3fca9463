/*
 * Category tab: a horizontal row of type tabs above a vertical list of poems of the selected type.
 * initData fetches the types, fills the tabs and loads the first type. Tapping a tab calls
 * getContentData, which marks that tab and replaces the list with page 1 of its poems. Tapping a
 * poem hands it to ContentActivity through PoetryDataHelper.currentPoetry. The search row opens
 * SearchActivity.
 */
package com.raldazo.dq.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.PoetryDataHelper;
import com.raldazo.dq.helper.api.ApiErrorCallback;
import com.raldazo.dq.helper.api.ApiManager;
import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.MainPoetryBean;
import com.raldazo.dq.helper.api.bean.SortTabBean;
import com.raldazo.dq.ui.activity.ContentActivity;
import com.raldazo.dq.ui.activity.SearchActivity;
import com.raldazo.dq.ui.adapter.SortContentAdapter;
import com.raldazo.dq.ui.adapter.SortTabAdapter;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;

import java.util.List;

/**
 *  分类
 */
@BindLayout(R.layout.fragment_sort)
public class SortFragment extends BaseFragment {

    private RecyclerView rvContent ;
    private SortTabAdapter tabAdapter ;
    private SortContentAdapter contentAdapter ;

    @Override
    protected void initView() {
        RecyclerView rvTab = (RecyclerView) findViewById(R.id.rv_tab);
        rvTab.setAdapter(tabAdapter = new SortTabAdapter(mContext, new OnItemClickListener<SortTabBean>() {
            @Override
            public void itemClick(SortTabBean itemBean, int position, View cxtView, RvBaseAdapter<SortTabBean> baseAdapter) {
                // The type name serves both as the adapter's selection key and as the API filter.
                getContentData(itemBean.getTypeName());
            }
        }));

        rvTab.setLayoutManager(new LinearLayoutManager(mContext
                , RecyclerView.HORIZONTAL
                , false));

        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        rvContent.setAdapter(contentAdapter = new SortContentAdapter(mContext, new OnItemClickListener<PoetryBean>() {
            @Override
            public void itemClick(PoetryBean itemBean, int position, View cxtView, RvBaseAdapter<PoetryBean> baseAdapter) {
                PoetryDataHelper.currentPoetry = itemBean ;
                UiHelper.with(SortFragment.this)
                        .start(ContentActivity.class);
            }
        }));
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Only page 1 is ever requested, and setData replaces the previous tab's poems rather than
     * appending.
     */
    private void getContentData(String tabType){
        // The highlight moves at once, before the response arrives, so the tab row reacts to the
        // tap even on a slow network.
        tabAdapter.setSelectedType(tabType);
        tabAdapter.refreshData();
        ApiManager.listByType(tabType, 1, new ApiErrorCallback<BaseBean<List<MainPoetryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MainPoetryBean>> bean) {
                contentAdapter.setData(PoetryDataHelper.toPoetryBeans(bean));
                // A reused RecyclerView keeps its scroll offset, so without this the new type's
                // list could open part way down.
                rvContent.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.item_search){
            // 点击了搜索
            UiHelper.with(this)
                    .start(SearchActivity.class);
        }
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.item_search);
    }

    @Override
    protected void initData() {
        ApiManager.fetchTypes(new ApiErrorCallback<BaseBean<List<SortTabBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<SortTabBean>> bean) {
                tabAdapter.setData(bean.getData());
                // With a null or empty type list no tab gets selected and the content list stays
                // empty.
                if(bean.getData() != null && bean.getData().size() > 0){
                    getContentData(bean.getData().get(0).getTypeName());
                }
            }
        });
    }
}
