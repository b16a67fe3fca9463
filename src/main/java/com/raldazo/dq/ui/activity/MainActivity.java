/*
 * Home screen that hosts three fragments in a LibViewPager, switched by three bottom tab views.
 * tabClick keeps the tab highlights and the shown page in step, and the three tab clicks lead to
 * it through onClick. The page limit keeps every fragment alive while the user switches tabs. Back
 * closes the app only when AppManager.canExit allows it, and stops playback first.
 */
package com.raldazo.dq.ui.activity;

import android.view.View;

import com.syrifen.liblibrary.adapter.FmtBaseAdapter;
import com.syrifen.liblibrary.adapter.model.FmtModel;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.AppManager;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.widget.LibViewPager;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.PlayerHelper;
import com.raldazo.dq.ui.fragment.MainFragment;
import com.raldazo.dq.ui.fragment.MyFragment;
import com.raldazo.dq.ui.fragment.SortFragment;
import com.raldazo.dq.ui.widget.MainBottomTabView;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    private LibViewPager vpMain;
    private MainBottomTabView flTabMain;
    private MainBottomTabView flTabClass;
    private MainBottomTabView flMy;


    /**
     * Positions 0, 1 and 2 must match the order in which initData adds the fragments. For example,
     * tabClick(1) selects only flTabClass and shows page 1 without a scroll animation.
     */
    private void tabClick(int position) {
        flTabMain.setSelected(position == 0);
        flTabClass.setSelected(position == 1);
        flMy.setSelected(position == 2);
        vpMain.setCurrentItem(position, false);
    }

    @Override
    protected void initClick() {
        setOnClickListener(flTabMain);
        setOnClickListener(flTabClass);
        setOnClickListener(flMy);
    }

    @Override
    protected void initData() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        List<FmtModel> fmtModels = new ArrayList<>();
        fmtModels.add(new FmtModel(new MainFragment(), "诗词"));
        fmtModels.add(new FmtModel(new SortFragment(), "分类"));
        fmtModels.add(new FmtModel(new MyFragment(), "我的"));
        FmtBaseAdapter fmtBaseAdapter = new FmtBaseAdapter(getSupportFragmentManager(), fmtModels);
        vpMain.setAdapter(fmtBaseAdapter);
        // With three pages and a limit of 3, no fragment is ever outside the retained range.
        vpMain.setOffscreenPageLimit(fmtModels.size());
        // Selecting the first tab at start makes the tab highlights and the shown page agree from
        // the first frame.
        tabClick(0);
    }

    @Override
    protected void initView() {
        flTabMain = findViewById(R.id.fl_tab_main);
        flTabClass = findViewById(R.id.fl_tab_class);
        flMy = findViewById(R.id.fl_my);
        vpMain = findViewById(R.id.vp_main);
        vpMain.setScroll(false);

        flTabMain.setTab(R.drawable.tab_main, "诗词");
        flTabClass.setTab(R.drawable.tab_sort, "分类");
        flMy.setTab(R.drawable.tab_my, "我的");
    }

    @Override
    public void onBackPressed() {
        // When canExit returns false, the press does nothing here, and playback keeps running.
        if (AppManager.getInstance().canExit()) {
            PlayerHelper.getInstance().stopAll();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // These are the three ids registered in initClick; any other view id falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.fl_tab_main:
                tabClick(0);
                break;
            case R.id.fl_tab_class:
                tabClick(1);
                break;
            case R.id.fl_my:
                tabClick(2);
                break;
        }
    }
}
