/*
 * Tests MainActivity's home screen: the bottom tabs, the stack of poem cards and the voice button
 * that plays over the chosen background music. Each test starts a fresh activity and waits for the
 * first ten cards, reading them from the adapter's list, which later loads are expected to fill in
 * place. Card checks draw views through Screens.rows and compare them with the first poem's title,
 * pinyin and paragraphs; swipes go straight to the ItemTouchHelper callback. The play test follows
 * one voice file across the home card, a tab switch and the poem page, and ends by destroying the
 * activity to check that PlayerHelper drops its callback.
 */
package com.raldazo.dq.ui;

import static com.raldazo.dq.ui.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.*;
import androidx.viewpager.widget.ViewPager;

import com.raldazo.dq.R;
import com.raldazo.dq.helper.*;
import com.raldazo.dq.helper.api.bean.MainPoetryBean;
import com.raldazo.dq.ui.activity.*;
import com.raldazo.dq.ui.adapter.MainPoetryAdapter;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;
import com.raldazo.dq.ui.widget.MainBottomTabView;
import com.raldazo.dq.utils.FileNameUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Kept so the last test can destroy the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView cards;
    private List<PoetryBean> poems;

    @Before
    public void start() throws Exception {
        setUp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        cards = main.findViewById(R.id.rv_poetry);
        // The waits below read this reference, so they rely on it being the list the adapter keeps
        // filling.
        poems = ((MainPoetryAdapter) cards.getAdapter()).getData();
        waitFor(() -> poems.size() == 10);
    }

    @Test
    public void tabsShowTheirPageAndMarkOnlyThemselves() {
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The indexes match: tabs[i] shows the page that contains inPage[i].
        int[] tabs = {R.id.fl_tab_main, R.id.fl_tab_class, R.id.fl_my};
        int[] inPage = {R.id.rv_poetry, R.id.item_search, R.id.item_font};
        List<String> titles = asList("诗词", "分类", "我的");
        // Starts away from the home tab and ends back on it.
        for (int tapped : new int[]{1, 2, 0}) {
            main.findViewById(tabs[tapped]).performClick();
            idle();
            View page = main.findViewById(inPage[tapped]);
            // Climbs to the pager's direct child, which is the page itself.
            while (page.getParent() != pager) {
                page = (View) page.getParent();
            }
            // The tapped page is the one scrolled into view.
            assertEquals(pager.getScrollX(), page.getLeft());
            for (int i = 0; i < 3; i++) {
                MainBottomTabView tab = main.findViewById(tabs[i]);
                TextView title = (TextView) tab.getChildAt(1);
                assertEquals(titles.get(i), text(title));
                assertEquals(i == tapped, tab.isSelected());
                assertEquals(i == tapped, title.getCurrentTextColor() == Color.parseColor("#FA8072"));
            }
        }
    }

    @Test
    public void cardsShowPoemsSwitchPinyinSwipeAndOpen() throws Exception {
        MainPoetryBean poem = poems.get(0).mainData;
        // Splits the title into single characters joined by spaces, the way rows reports one drawn
        // line; for example, 静夜思 becomes 静 夜 思.
        String title = String.join(" ", poem.getTitle().split(""));
        // The syllables cover the title first, then the body.
        String[] pinyin = poem.getPinyin().split(" ");
        String body = String.join("", poem.getParagraphs());
        assertEquals(asList(title), rows(row(cards, 0).findViewById(R.id.tv_title)));
        assertEquals(poem.getAuthor(), text(row(cards, 0).findViewById(R.id.tv_author)));
        assertEquals(poem.getPoetTypeName(), text(row(cards, 0).findViewById(R.id.tv_type)));
        assertEquals(body, text(line().findViewById(R.id.tv_content)));

        main.findViewById(R.id.slide_open).performClick();
        idle();
        int length = poem.getTitle().length();
        // With pinyin on, the title gets a row of its first length syllables above it; for a
        // three-character title, these are syllables 0 to 2.
        assertEquals(asList(String.join(" ", asList(pinyin).subList(0, length)), title),
                rows(row(cards, 0).findViewById(R.id.tv_title)));
        assertFalse(line().findViewById(R.id.tv_content).isShown());
        List<String> drawn = rows(line().findViewById(R.id.ptv_content));
        // The body's first pinyin row starts with the syllable just after the title's, and the row
        // below it starts with the body's first character.
        assertTrue(drawn.get(0).startsWith(pinyin[length]) && drawn.get(1).startsWith(body.substring(0, 1)));
        main.findViewById(R.id.slide_open).performClick();
        idle();
        assertEquals(asList(title), rows(row(cards, 0).findViewById(R.id.tv_title)));
        assertTrue(line().findViewById(R.id.tv_content).isShown());

        // The swipe handler is read out of the ItemTouchHelper installed as the list's first item
        // decoration.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) field.get(cards.getItemDecorationAt(0));
        List<PoetryBean> before = new ArrayList<>(poems);
        for (int i = 1; i <= 5; i++) {
            // Directions alternate, and either one removes the top card.
            swipe.onSwiped(cards.findViewHolderForAdapterPosition(0), i % 2 == 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
            idle();
            // After i swipes, the first i poems are gone and the rest have moved up in order.
            assertEquals(before.subList(i, 10), poems.subList(0, 10 - i));
            // No more than four cards are laid out at once, and fewer when fewer poems remain.
            assertEquals(Math.min(4, 10 - i), cards.getChildCount());
            // The top card is the last child, so it is drawn over the others.
            assertSame(row(cards, 0), cards.getChildAt(cards.getChildCount() - 1));
        }
        // More poems are fetched, and the five that are left stay in front of them.
        waitFor(() -> poems.size() == 15);
        assertEquals(before.subList(5, 10), poems.subList(0, 5));

        row(cards, 0).findViewById(R.id.layout_click).performClick();
        next(ContentActivity.class);
        // Tapping opens the page for the very card object now on top.
        assertSame(before.get(5), PoetryDataHelper.currentPoetry);
    }

    @Test
    public void playButtonsDownloadPlayOverMusicAndStop() throws Exception {
        // The shadow player supplies media info for every source, so this empty file in the
        // download folder can be played as the chosen music.
        File music = FileNameUtils.getMusicDownloadFile("rain.m4a");
        assertTrue(music.createNewFile());
        SpHelper.setMusicPath("rain.m4a");
        File voice = FileNameUtils.getVoiceFile(poems.get(0).mainData.getVoiceOss());
        View play = main.findViewById(R.id.iv_voice_play);
        // The voice is not cached yet, so the first tap must download it.
        assertFalse(voice.exists());
        tapPlays(play, voice, music);
        main.findViewById(R.id.fl_my).performClick();
        main.findViewById(R.id.fl_tab_main).performClick();
        idle();
        // The tab switch kept the same list and its playback.
        assertSame(cards, main.findViewById(R.id.rv_poetry)); // the page was kept
        assertTrue(play.isShown() && play.isSelected());
        tapStops(play);
        tapPlays(play, voice, music);

        row(cards, 0).findViewById(R.id.layout_click).performClick();
        View pagePlay = next(ContentActivity.class).findViewById(R.id.iv_voice_play);
        assertTrue(pagePlay.isSelected());
        tapStops(pagePlay);
        // Deleting the voice makes the poem page download it again.
        assertTrue(voice.delete());
        tapPlays(pagePlay, voice, music);
        tapStops(pagePlay);

        // PlayerHelper's callbacks map is counted before and after the home activity is destroyed.
        Field field = PlayerHelper.class.getDeclaredField("callbacks");
        field.setAccessible(true);
        Map<?, ?> callbacks = (Map<?, ?>) field.get(PlayerHelper.getInstance());
        int open = callbacks.size();
        controller.destroy();
        assertEquals(open - 1, callbacks.size()); // the home page's went with it
    }

    private View line() {
        return row(row(cards, 0).findViewById(R.id.rv_content), 0);
    }

    private static void tapPlays(View button, File voice, File music) throws InterruptedException {
        button.performClick();
        waitFor(button::isSelected);
        assertTrue(voice.length() > 0);
        // The voice plays at full volume and the music under it at 0.8.
        assertEquals(1f, playing().get(source(voice)), 0f);
        assertEquals(0.8f, playing().get(source(music)), 0f);
        assertEquals(2, playing().size());
    }

    private static void tapStops(View button) {
        button.performClick();
        idle();
        assertFalse(button.isSelected());
        assertTrue(playing().isEmpty());
    }
}
