/*
 * Covers the screens reached from the 我的 tab, plus two pieces of text handling. The font and music
 * tests open a chooser through openFromMy, pick an entry that downloads, and check the saved
 * choice and what home shows or plays. They then pick a second uncached entry and switch back to
 * the first choice before its download finishes, expecting the late file to change nothing. The
 * speech tests reach TTSUtils' engine by reflection to fire its init callback, once with Chinese
 * available and once under a shadow that reports missing data. The last test checks the character
 * and pinyin splitting rules and how PinyinTextView lays out pairs by width.
 */
package com.raldazo.dq.ui;

import static com.raldazo.dq.ui.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldazo.dq.R;
import com.raldazo.dq.helper.*;
import com.raldazo.dq.ui.activity.*;
import com.raldazo.dq.ui.widget.pinyin.*;
import com.raldazo.dq.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Made on first use in a test and reused, so returning to it shows what earlier choices
     * changed.
     */
    private MainActivity main;

    @Before
    public void start() {
        setUp();
        // Each test starts with no font chosen.
        TtfHelper.getInstance().setFontPath("");
    }

    /** The list of the screen an item of 我的 opens, once it holds count rows. */
    private RecyclerView openFromMy(int item, Class<? extends Activity> type, int id, int count) throws Exception {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        main.findViewById(R.id.fl_my).performClick();
        idle();
        main.findViewById(item).performClick();
        RecyclerView list = next(type).findViewById(id);
        // Waits for the fetched entries; the count includes the leading default row.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void fontsDownloadPreviewKeepAndRedrawCards() throws Exception {
        RecyclerView list = openFromMy(R.id.item_font, TtfSelectActivity.class, R.id.id5, 3);
        assertEquals(asList("默认字体 ✓", "无衬线体", "衬线体"), listed(list));
        row(list, 1).performClick();
        // An uncached font is downloaded first and only then saved as the choice.
        waitFor(() -> "sans.ttf".equals(SpHelper.getTtfPath()));
        Typeface sans = TtfHelper.getInstance().loadTypeface(FileNameUtils.getFontFile("sans.ttf"));
        // The same instance is expected, because the preview and the home card use what
        // loadTypeface gives for that file.
        assertSame(sans, preview(list));
        assertSame(sans, homeFont());

        list = openFromMy(R.id.item_font, TtfSelectActivity.class, R.id.id5, 3);
        assertEquals(asList("默认字体", "无衬线体 ✓", "衬线体"), listed(list));
        View first = row(list, 0);
        row(list, 2).performClick(); // not cached: the default is picked before it has come
        first.performClick();
        waitFor(FileNameUtils.getFontFile("serif.ttf")::exists);
        // Gives the late download time to take effect, if it were going to, before the choice is
        // checked.
        Thread.sleep(300);
        assertEquals(asList("默认字体 ✓", "无衬线体", "衬线体"), listed(list));
        assertEquals("", SpHelper.getTtfPath());
        assertSame(Typeface.DEFAULT, preview(list));
        assertSame(Typeface.DEFAULT, homeFont());
    }

    @Test
    public void musicDownloadsPlaysUnderTheSampleAndClears() throws Exception {
        // Four rows: 无 plus three tracks.
        RecyclerView list = openFromMy(R.id.item_music, AudioMusicActivity.class, R.id.rv_music, 4);
        assertEquals(asList("无 ✓", "雨声", "古琴", "溪流"), listed(list));
        row(list, 1).performClick();
        waitFor(() -> "rain.m4a".equals(SpHelper.getMusicPath()));
        assertEquals(asList("无", "雨声 ✓", "古琴", "溪流"), listed(list));
        Map<?, Float> now = playing();
        // The chosen music plays at 0.8 beside one other player at full volume, which the test
        // calls the sample.
        assertEquals(0.8f, now.remove(source(FileNameUtils.getMusicFile("rain.m4a"))), 0f);
        assertEquals(asList(1f), new ArrayList<>(now.values()));

        View none = row(list, 0);
        row(list, 2).performClick(); // not cached: 无 is picked before it has come
        none.performClick();
        waitFor(FileNameUtils.getMusicFile("guqin.m4a")::exists);
        Thread.sleep(300);
        assertEquals(asList("无 ✓", "雨声", "古琴", "溪流"), listed(list));
        assertEquals("", SpHelper.getMusicPath());
        assertEquals(asList(1f), new ArrayList<>(playing().values())); // only the sample
    }

    @Test
    public void testScreenGridAndSpeech() throws Exception {
        RecyclerView grid = Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.id6);
        assertEquals(asList("aaaa", "bbbb", "cccc", "dd"), listed(grid));
        // Rows 0 and 1 share a top and rows 0 and 2 share a left edge, which makes a two-column
        // grid.
        assertEquals(row(grid, 0).getTop(), row(grid, 1).getTop());
        assertEquals(row(grid, 2).getLeft(), row(grid, 0).getLeft());
        assertTrue(row(grid, 1).getLeft() > 0 && row(grid, 3).getTop() > row(grid, 1).getTop());

        // The engine is private, so it is read by reflection; Chinese is declared available and
        // the init callback is fired as a real engine would fire it.
        Field field = TTSUtils.class.getDeclaredField("tts");
        field.setAccessible(true);
        ShadowTextToSpeech engine = shadowOf((TextToSpeech) field.get(TTSUtils.getInstance()));
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TTSUtils.getInstance().speak("床前明月光");
        assertEquals("床前明月光", engine.getLastSpokenText());
    }

    /**
     * Reports missing data for every language.
     */
    @Implements(TextToSpeech.class)
    public static class NoChineseData extends ShadowTextToSpeech {
        @Implementation
        protected int setLanguage(Locale locale) {
            return TextToSpeech.LANG_MISSING_DATA;
        }
    }

    @Test
    @Config(shadows = NoChineseData.class)
    public void speechWithoutChineseDataOpensTheInstaller() throws Exception {
        Field instance = TTSUtils.class.getDeclaredField("INSTANCE"); // a fresh engine under this shadow
        instance.setAccessible(true);
        instance.set(null, null);
        TTSUtils.getInstance();
        ((ShadowTextToSpeech) Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance()))
                .getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Missing data makes the init handler start the system's data installer.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        TTSUtils.getInstance().speak("床前明月光");
        // Speaking afterwards only shows a toast.
        assertEquals("系统不支持中文播报", ShadowToast.getTextOfLatestToast());
        instance.set(null, null); // the other tests get a stock engine
    }

    @Test
    public void splitRulesAndPinyinRows() {
        // A surrogate pair stays one element rather than splitting into two halves.
        assertArrayEquals(new String[]{"床", "\uD840\uDC00", "，"}, ContentUtils.splitChars("床\uD840\uDC00，"));
        // Any whitespace, newlines and tabs included, separates syllables, and leading or trailing
        // whitespace gives no empty entries.
        assertArrayEquals(new String[]{"chuáng", "，"}, ContentUtils.splitPinyin(" chuáng\n\t ， "));
        // Empty text and blank pinyin both give empty arrays.
        assertEquals(0, ContentUtils.splitChars("").length + ContentUtils.splitPinyin(" ").length);
        PinyinTextView view = new PinyinTextView(RuntimeEnvironment.getApplication());
        view.setPinyinData(asList(PinyinPair.create("床", "chuáng"), PinyinPair.create("前", "qián")), 2);
        // With room to spare, the pairs sit in one row and the measured width shrinks to fit them.
        int oneRow = lay(view, MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST));
        assertTrue(view.getMeasuredWidth() < 10000);
        assertEquals(asList("chuáng qián", "床 前"), rows(view));
        // A one-pixel exact width forces one pair per row, so two rows give twice the height,
        // within 1 px.
        assertEquals(2 * oneRow, lay(view, MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY)), 1);
        assertEquals(asList("chuáng", "床", "qián", "前"), rows(view));
        view.setContent(null, 2);
        // Null content measures to zero height.
        assertEquals(0, lay(view, MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)));
    }

    private static int lay(View view, int widthSpec) {
        // An UNSPECIFIED height lets the view choose its own.
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view.getMeasuredHeight();
    }

    private static Typeface preview(RecyclerView fonts) {
        return ((TextView) ((View) fonts.getParent()).findViewById(R.id.id16)).getTypeface();
    }

    /** The top home card's author font, back on 诗词. */
    private Typeface homeFont() throws Exception {
        // Switches back to the 诗词 tab and waits for a card to be laid out before reading its font.
        main.findViewById(R.id.fl_tab_main).performClick();
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_poetry)).getChildCount() > 0);
        return ((TextView) row(main.findViewById(R.id.rv_poetry), 0).findViewById(R.id.tv_author)).getTypeface();
    }
}
