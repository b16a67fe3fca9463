/*
 * Drives the category page, the search screen and the poem page against the stub server's poem
 * data. The category test starts on the first type's list, moves the highlight by tapping another
 * type and opens a poem, which the poem page reads back from PoetryDataHelper.currentPoetry. The
 * search test edits the query and expects the list to follow each edit, clearing on empty text.
 * The poem page test toggles pinyin, starts the voice and leaves, then checks that a voice
 * arriving after the page has closed does not play. Shared helpers and the per-test reset come
 * from Screens.
 */
package com.raldazo.dq.ui;

import static com.raldazo.dq.ui.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.raldazo.dq.R;
import com.raldazo.dq.helper.PoetryDataHelper;
import com.raldazo.dq.ui.activity.*;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;
import com.raldazo.dq.utils.FileNameUtils;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class BrowseScreenTest {
    /**
     * Text colour of the selected type tab.
     */
    private static final int MARKED = Color.parseColor("#FA8072");

    @Before
    public void start() {
        // Resets the shared player list and the current poem left by earlier tests.
        setUp();
    }

    @Test
    public void categoriesListTypesAndOpenPoemsAndSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fl_tab_class).performClick();
        // The search entry's parent is taken as the category page, which also holds the type tabs
        // and the poem list.
        View page = (View) main.findViewById(R.id.item_search).getParent();
        RecyclerView tabs = page.findViewById(R.id.rv_tab);
        RecyclerView list = page.findViewById(R.id.rv_content);
        // The first type's poems load without any tap.
        waitFor(() -> titles(list).equals(asList("静夜思", "春晓", "登鹳雀楼", "相思", "江雪", "悯农", "登乐游原")));
        assertEquals(asList("唐诗", "宋词", "诗经"), listed(tabs));
        assertEquals(MARKED, ((TextView) row(tabs, 0)).getCurrentTextColor());

        row(tabs, 1).performClick();
        waitFor(() -> titles(list).equals(asList("如梦令", "卜算子", "丑奴儿")));
        assertEquals(MARKED, ((TextView) row(tabs, 1)).getCurrentTextColor());
        // Only the tapped type stays highlighted.
        assertNotEquals(MARKED, ((TextView) row(tabs, 0)).getCurrentTextColor());
        assertEquals("如梦令", text(row(list, 0).findViewById(R.id.tv_title)));
        row(list, 1).performClick();
        next(ContentActivity.class);
        // The poem page shows the poem stored by the row tap, here the second row's.
        assertEquals("卜算子", PoetryDataHelper.currentPoetry.mainData.getTitle());
        page.findViewById(R.id.item_search).performClick();
        next(SearchActivity.class);
    }

    @Test
    public void searchListsMatchesOfEachEdit() throws Exception {
        RecyclerView list = search("李", "静夜思", "悯农", "登乐游原", "如梦令", "卜算子");
        // The query field sits next to the result list under one parent.
        EditText field = ((View) list.getParent()).findViewById(R.id.id23);
        field.setText("春");
        waitFor(() -> titles(list).equals(asList("春晓", "相思")));
        field.setText("");
        // A plain idle suffices because nothing is awaited: clearing the text must empty both the
        // adapter and the laid-out rows.
        idle();
        assertEquals(0, list.getAdapter().getItemCount() + list.getChildCount());
        field.setText("思");
        waitFor(() -> titles(list).equals(asList("静夜思", "相思", "卜算子")));
        row(list, 1).performClick();
        // The second match for 思 is 相思, whose author is 王维.
        assertEquals("王维", text(next(ContentActivity.class).findViewById(R.id.tv_author)));
    }

    @Test
    public void poemPageShowsPoemSwitchesPinyinAndCloses() throws Exception {
        RecyclerView list = search("李", "静夜思", "悯农", "登乐游原", "如梦令", "卜算子");
        row(list, 0).performClick();
        ContentActivity page = next(ContentActivity.class);
        View title = page.findViewById(R.id.tv_title);
        RecyclerView lines = page.findViewById(R.id.rv_content);
        // rows joins the characters drawn on one baseline with spaces, so a single row means the
        // title is drawn without pinyin.
        assertEquals(asList("静 夜 思"), rows(title));
        assertEquals("李白", text(page.findViewById(R.id.tv_author)));
        assertEquals("床前明月光，疑是地上霜。举头望明月，低头思故乡。", text(row(lines, 0).findViewById(R.id.tv_content)));
        // This poem has a translation and an appreciation to show; the next poem opened has
        // neither, and their sections go GONE.
        assertTrue(text(page.findViewById(R.id.tv_yw)).startsWith("床前洒满") && page.findViewById(R.id.tv_yw).isShown());
        assertTrue(text(page.findViewById(R.id.tv_sx)).startsWith("诗人客居") && page.findViewById(R.id.tv_sx).isShown());

        // The switch adds a pinyin row above the title and swaps the body from the plain text view
        // to the pinyin view; a second tap reverses both.
        page.findViewById(R.id.slide_open).performClick();
        idle();
        assertEquals(asList("jìng yè sī", "静 夜 思"), rows(title));
        assertTrue(row(lines, 0).findViewById(R.id.ptv_content).isShown());
        page.findViewById(R.id.slide_open).performClick();
        idle();
        assertEquals(asList("静 夜 思"), rows(title));
        assertTrue(row(lines, 0).findViewById(R.id.tv_content).isShown());

        page.findViewById(R.id.iv_voice_play).performClick();
        // The voice is fetched before it plays, so this waits for a started player.
        waitFor(() -> !playing().isEmpty());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(playing().isEmpty() && page.isFinishing());

        // The first SearchActivity is still set up, so its list can open another poem.
        row(list, 1).performClick();
        page = next(ContentActivity.class);
        assertEquals("李绅", text(page.findViewById(R.id.tv_author)));
        assertEquals(View.GONE, page.findViewById(R.id.ll_yw).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_sx).getVisibility());
        page.findViewById(R.id.iv_voice_play).performClick();
        page.findViewById(R.id.iv_back).performClick(); // before the voice has come
        // Waits for the download to land, then allows 300 ms and an idle, so playback started by
        // the late voice would show up in the check below.
        waitFor(FileNameUtils.getVoiceFile(PoetryDataHelper.currentPoetry.mainData.getVoiceOss())::exists);
        Thread.sleep(300);
        idle();
        assertTrue(playing().isEmpty());
        // With no current poem, the page finishes itself as soon as it is set up.
        PoetryDataHelper.currentPoetry = null;
        assertTrue(Robolectric.buildActivity(ContentActivity.class).setup().get().isFinishing());
    }

    /** SearchActivity's list once key has found those titles. */
    private static RecyclerView search(String key, String... titles) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.id27);
        ((EditText) search.findViewById(R.id.id23)).setText(key);
        waitFor(() -> titles(list).equals(asList(titles)));
        return list;
    }

    /**
     * Reads the adapter's data rather than its views, so it works before any rows are laid out.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (PoetryBean poem : ((RvBaseAdapter<PoetryBean>) list.getAdapter()).getData()) {
            titles.add(poem.mainData.getTitle());
        }
        return titles;
    }
}
