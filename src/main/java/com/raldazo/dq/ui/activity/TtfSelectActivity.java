/*
 * Font picker screen. It previews a title, an author and a content text in the current typeface,
 * and lists a default entry followed by the fonts the API returns. Picking an entry moves the
 * adapter's selection mark at once. The default entry clears the stored font path. A cached font
 * is loaded from disk, and an uncached one is first downloaded from OSS. The stored path is
 * changed only when a typeface is actually applied, so the mark and the stored path can differ
 * while a download runs.
 */
package com.raldazo.dq.ui.activity;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliy.oss.OssCallback;
import com.aliy.oss.OssManager;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.TtfHelper;
import com.raldazo.dq.helper.api.ApiErrorCallback;
import com.raldazo.dq.helper.api.ApiManager;
import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.TtfBean;
import com.raldazo.dq.ui.adapter.TtfAdapter;
import com.raldazo.dq.utils.FileNameUtils;

import java.io.File;
import java.util.List;

@BindAction(actionNead = true)
@BindLayout(R.layout.layout7)
public class TtfSelectActivity extends BaseActivity implements OnItemClickListener<TtfBean> {
    private TextView tvTitle, tvAuthor, tvContent;
    /**
     * Serves as the name and the OSS key of the default entry, and as the selected key when no
     * font path is stored. itemClick compares an entry's name against it to detect the default.
     */
    private final String defaultTtf = "默认字体";

    private TtfAdapter ttfAdapter;

    @Override
    protected void initData() {

        // The preview starts in whatever typeface TtfHelper holds right now, before the font list
        // arrives.
        tvTitle.setTypeface(TtfHelper.getInstance().getCurrentTypeface());
        tvAuthor.setTypeface(TtfHelper.getInstance().getCurrentTypeface());
        tvContent.setTypeface(TtfHelper.getInstance().getCurrentTypeface());

        ApiManager.fetchFonts(new ApiErrorCallback<BaseBean<List<TtfBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TtfBean>> bean) {
                // A reply without data leaves the list as it was.
                if (bean.getData() != null) {
                    // the default font always heads the list
                    ttfAdapter.getData().clear();
                    // The list was cleared just above, so a second reply replaces the entries
                    // instead of adding to them.
                    TtfBean tb = new TtfBean();
                    tb.setFontName(defaultTtf);
                    tb.setFontOss(defaultTtf);
                    ttfAdapter.getData().add(tb);
                    ttfAdapter.getData().addAll(bean.getData());
                    ttfAdapter.notifyChanged();
                }
            }
        });
    }

    @Override
    protected void initView() {
        setActionTitle("字体");
        // Asks for dark status-bar icons so they show on a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tvTitle = findViewById(R.id.id16);
        tvAuthor = findViewById(R.id.id8);
        tvContent = findViewById(R.id.id9);

        RecyclerView recyclerView = findViewById(R.id.id5);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ttfAdapter = new TtfAdapter(this, this);
        // The stored path is set from a file name. The mark therefore lands on an entry only where
        // that name equals the entry's fontOss.
        if (TextUtils.isEmpty(TtfHelper.getInstance().getFontPath())) {
            ttfAdapter.setSelectedOss(defaultTtf);
        } else {
            ttfAdapter.setSelectedOss(TtfHelper.getInstance().getFontPath());
        }
        recyclerView.setAdapter(ttfAdapter);


    }


    @Override
    public void itemClick(TtfBean data, int position, View v, RvBaseAdapter<TtfBean> adapter) {
        // The mark moves before any loading, so the list shows the choice during a download. Both
        // download callbacks compare against this key.
        ttfAdapter.setSelectedOss(data.getFontOss());
        ttfAdapter.notifyChanged();
        if (TextUtils.equals(data.getFontName(), defaultTtf)) {
            // An empty path stands for the default font. The typeface is read back from TtfHelper
            // after that change.
            TtfHelper.getInstance().setFontPath("");
            Typeface typeface = TtfHelper.getInstance().getCurrentTypeface();
            tvTitle.setTypeface(typeface);
            tvAuthor.setTypeface(typeface);
            tvContent.setTypeface(typeface);
        } else {
            // A cached font is expected at the file FileNameUtils derives from the entry's OSS
            // key.
            File file = FileNameUtils.getFontFile(data.getFontOss());
            if (file.exists()) {
                Typeface typeface = TtfHelper.getInstance().loadTypeface(file);
                tvTitle.setTypeface(typeface);
                tvAuthor.setTypeface(typeface);
                tvContent.setTypeface(typeface);
                // Only the file name is stored, not the full path.
                TtfHelper.getInstance().setFontPath(file.getName());
            } else {
                // font not cached yet: download it before applying
                File desFile = FileNameUtils.getFontDownloadFile(data.getFontOss());
                // Remote objects live under the "ttf/" prefix. If the user picks another font
                // before this finishes, the late callback leaves the preview and stored path alone.
                OssManager.getInstance().download("ttf/" + data.getFontOss(), desFile, new OssCallback() {
                    @Override
                    public void onDownloaded(String objectKey, String localPath) {
                        // The preview and stored path are applied only after a successful
                        // download; on error the selection mark goes back to the stored font.
                        if (!TextUtils.equals(ttfAdapter.getSelectedOss(), data.getFontOss())) return;
                        Typeface typeface = TtfHelper.getInstance().loadTypeface(new File(localPath));
                        tvTitle.setTypeface(typeface);
                        tvAuthor.setTypeface(typeface);
                        tvContent.setTypeface(typeface);
                        // As in the cached branch, only the file name of the downloaded copy is
                        // stored.
                        TtfHelper.getInstance().setFontPath(new File(localPath).getName());
                    }

                    @Override
                    public void onProgress(long consumed, long total) {

                    }

                    @Override
                    public void onError(String message) {
                        if (!TextUtils.equals(ttfAdapter.getSelectedOss(), data.getFontOss())) return;
                        String stored = TtfHelper.getInstance().getFontPath();
                        // If the stored path is empty, the mark returns to the defaultTtf entry.
                        // Otherwise it returns to the entry whose key equals the stored name.
                        ttfAdapter.setSelectedOss(TextUtils.isEmpty(stored) ? defaultTtf : stored);
                        ttfAdapter.notifyChanged();
                        ToastUtils.show("网络异常");
                    }
                });
            }
        }
    }
}
