/*
 * Shows four fixed strings in a two-column grid through a nested adapter. On data setup it
 * measures a string of three spaces at text size 15 and logs its width. The grid holds "aaaa",
 * "bbbb", "cccc" and "dd", so it lays out as two rows of two cells.
 */
package com.raldazo.dq.ui.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.LogUtils;
import com.raldazo.dq.R;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.layout6)
public class TestActivity extends BaseActivity {

    @Override
    protected void initData() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Paint text size is in raw pixels, not scaled units, so 15 is the same pixel size on
        // every screen density.
        paint.setTextSize(15);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        Rect rect = new Rect();
        String t = "   ";
        paint.getTextBounds(t, 0, t.length(), rect);
        // measureText gives the advance width, which for spaces can be non-zero even where the ink
        // bounds are empty.
        LogUtils.debug("aaaaaaaaaaaaaaaaaaa=>" + paint.measureText("   "));
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.id6);
        // The 2 is the column count, so four items fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A null listener is passed, so no click handling is supplied for the cells.
        RvBaseAdapter<String> adapter = new TestAdapter(this, null);
        recyclerView.setAdapter(adapter);
        List<String> datas = new ArrayList<>();
        datas.add("aaaa");
        datas.add("bbbb");
        datas.add("cccc");
        datas.add("dd");
        adapter.setData(datas);
    }


    /**
     * Binds each string to one text view. The holder finds the view once in initView, and bindData
     * then only sets the text for each position.
     */
    class TestAdapter extends RvBaseAdapter<String> {


        public TestAdapter(Context mContext, OnItemClickListener<String> l) {
            super(mContext, l);
        }

        @Override
        protected RvBaseHolder<String> createHolder(ViewGroup parent, int viewType) {
            return new RvBaseHolder<String>(inflateView(R.layout.layout17, parent)) {

                // Set in initView. bindData depends on it already being found.
                TextView textView;

                @Override
                public void initView() {
                    textView = findView(R.id.id15);
                }

                @Override
                public void bindData(String data, RvBaseAdapter<String> adapter, int position) {
                    textView.setText(data);
                }
            };
        }
    }
}
