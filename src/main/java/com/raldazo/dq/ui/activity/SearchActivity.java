/*
 * Searches poems as the user types. Each non-empty edit of the field calls the search API for page
 * 1, and the reply is converted to PoetryBean items for the list. An empty field clears the list
 * instead. Tapping a result puts that poem in PoetryDataHelper.currentPoetry and then opens
 * ContentActivity. The keyboard is raised in initData.
 */
package com.raldazo.dq.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibTextWatcher;
import com.syrifen.liblibrary.helper.soft.SoftInputHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.PoetryDataHelper;
import com.raldazo.dq.helper.api.ApiErrorCallback;
import com.raldazo.dq.helper.api.ApiManager;
import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.MainPoetryBean;
import com.raldazo.dq.ui.adapter.SortSearchAdapter;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;

import java.util.List;

@BindLayout(R.layout.layout4)
public class SearchActivity extends BaseActivity {

    private EditText etSearch;
    /**
     * Created in initView. The text watcher and the search reply both call it, so they need
     * initView to have run first.
     */
    private SortSearchAdapter searchAdapter;

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.id23);
        RecyclerView recyclerView = findViewById(R.id.id27);
        searchAdapter = new SortSearchAdapter(this, new OnItemClickListener<PoetryBean>() {
            @Override
            public void itemClick(PoetryBean data, int position, View v, RvBaseAdapter<PoetryBean> adapter) {
                // The chosen poem goes into the shared static field before the screen starts,
                // because no data is attached to the start call itself.
                PoetryDataHelper.currentPoetry = data;
                UiHelper.with(SearchActivity.this).start(ContentActivity.class);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchAdapter);
    }

    /**
     * Every non-empty edit starts a new request for page 1; nothing cancels earlier requests, so
     * a reply fills the list only while its key is still the text in the field.
     */
    private void getSearchData(String key) {
        ApiManager.search(key, 1, new ApiErrorCallback<BaseBean<List<MainPoetryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MainPoetryBean>> bean) {
                // Typing "ab" sends one request for "a" and one for "ab". If the reply for "a"
                // arrives late, this check fails and that reply is dropped.
                if (!TextUtils.equals(key, etSearch.getText().toString())) return;
                searchAdapter.setData(PoetryDataHelper.toPoetryBeans(bean));
            }
        });
    }

    @Override
    protected void initClick() {
        etSearch.addTextChangedListener(new LibTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // an empty query clears the result list
                if (TextUtils.isEmpty(s.toString())) {
                    searchAdapter.clearData();
                    // notifyChanged follows clearData so that the emptied list is redrawn.
                    searchAdapter.notifyChanged();
                } else {
                    getSearchData(s.toString());
                }
            }
        });
    }

    @Override
    protected void initData() {
        SoftInputHelper.showSoftInput(etSearch);
    }


}
