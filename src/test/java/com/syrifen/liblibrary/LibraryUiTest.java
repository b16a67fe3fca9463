/*
 * Exercises the shared UI library through the app's screens and small probe classes: base activity
 * and fragment init order and click wiring, annotation-driven view binding and class-level config,
 * the action-bar screens, the main screen's double back press, span helpers, and the recycler
 * adapters with load-more and a scroll-lockable layout manager. Probe activities and fragments
 * append to the static log, which the reading test clears first. start() boots the stub server
 * before building each activity and drains due main-looper tasks, while idle(ms) moves the looper
 * clock for debounce and timeout checks. The recycler tests lay lists out at a fixed size by hand,
 * because the views are never attached to a window.
 */
package com.syrifen.liblibrary;

import static com.syrifen.liblibrary.anotate.AnotateHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.*;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.*;
import androidx.viewpager.widget.ViewPager;

import com.raldazo.dq.StubServerSupport;
import com.raldazo.dq.helper.PlayerHelper;
import com.raldazo.dq.ui.activity.*;
import com.syrifen.liblibrary.adapter.recycler.*;
import com.syrifen.liblibrary.adapter.recycler.manager.CustomLinearLayoutManager;
import com.syrifen.liblibrary.anotate.*;
import com.syrifen.liblibrary.helper.*;
import com.syrifen.liblibrary.ui.AppManager;
import com.syrifen.liblibrary.ui.act.*;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.ui.loading.*;
import com.syrifen.liblibrary.ui.permission.*;
import com.syrifen.liblibrary.ui.widget.action.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryUiTest {
    /**
     * Static because the probe classes are static nested classes created by Robolectric; shared
     * across tests, so it must be cleared before use.
     */
    static final List<String> log = new ArrayList<>();

    /**
     * The bound fields mix explicit ids with bare annotations; the test at bindView shows that a
     * bare field such as item_music binds to the view whose id matches the field name.
     */
    @BindLayout(R.layout.fragment_my)
    public static class Probe extends BaseActivity {
        @BindView(R.id.item_font) View font;
        @BindView View item_music;
        @BindClick(R.id.item_about) View about;
        @BindClick View item_privacy_policy;

        @Override protected void initView() { log.add("view"); }
        @Override protected void initClick() {
            log.add("click");
            setOnClickListener(R.id.item_font);
            setOnClickListener(findViewById(R.id.item_music));
            setOnClickListener(R.id.vp_main); // absent: ignored
        }
        @Override protected void initData() { log.add("data"); }
        /**
         * Logs "a" plus the view id, so the log shows which views reached this listener.
         */
        @Override public void onClick(View v) { log.add("a" + v.getId()); }
    }

    @BindLayout(R.layout.fragment_my)
    public static class ProbeFmt extends BaseFragment {
        @Override protected void initView() { log.add("f view"); }
        @Override protected void initClick() {
            log.add("f click");
            setOnClickListener(R.id.item_about);
            setOnClickListener(findViewById(R.id.item_font));
        }
        @Override protected void initData() { log.add("f data"); }
        @Override public void onClick(View v) { log.add("f" + v.getId()); }
    }

    /**
     * Not a view owner; bindViewTo fills its fields from a root view passed in.
     */
    static class Plain {
        @BindView(R.id.item_font) View font;
        @BindView View item_music;
    }

    /**
     * Empty implementations that only serve as annotation targets, so the create helpers can be
     * shown to instantiate the named class.
     */
    public static class Init implements ActivityCommentInit { }
    public static class Loading implements LoadingDialogView { }
    public static class Perm extends LibPermissionView { }

    /**
     * Never instantiated; it carries every class-level annotation that the parse and create
     * helpers read.
     */
    @BindLayout(R.layout.layout7)
    @BindAction(actionNead = true, actionTitle = R.string.app_name)
    @BindActivityInit(Init.class) @BindLoading(Loading.class) @BindPermission(Perm.class)
    @BindPermissionManifest("android.permission.CAMERA")
    static class Annotated { }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * idle(0) runs only the tasks already due, without moving the clock.
     */
    static <T extends Activity> T start(Class<T> type) {
        StubServerSupport.start();
        T a = Robolectric.buildActivity(type).setup().get();
        idle(0);
        return a;
    }

    @Test
    public void actionBarScreensShowLayoutUnderTitleAndBackCallsLeftClick() {
        String[] titles = {"背景音乐", "字体"};
        int[] bodies = {R.id.rv_music, R.id.id5};
        Activity[] screens = {start(AudioMusicActivity.class), start(TtfSelectActivity.class)};
        for (int i = 0; i < 2; i++) {
            // The content view's first child is the LibActionBar, so the screen's own layout is
            // placed inside the bar rather than beside it.
            View bar = ((ViewGroup) screens[i].findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(bar instanceof LibActionBar);
            assertEquals(titles[i], ((TextView) bar.findViewById(R.id.c)).getText().toString());
            View body = bar.findViewById(R.id.d), head = bar.findViewById(R.id.e);
            assertSame(screens[i].findViewById(bodies[i]), body.findViewById(bodies[i]));
            // The header has a real measured height and the body starts at or below its bottom, so
            // the body is not overlapped.
            assertTrue(head.getHeight() > 0 && body.getTop() >= head.getBottom());
            bar.findViewById(R.id.a).performClick();
            assertTrue(screens[i].isFinishing());
        }
    }

    @Test
    public void initStepsRunInOrderAndGivenViewsReachOnClick() {
        log.clear();
        Probe a = start(Probe.class);
        ProbeFmt f = new ProbeFmt();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Each id is clicked in the activity and in the fragment's own view; the activity's
        // findViewById finds its own layout first, since the fragment's view is added after it.
        for (int id : new int[]{R.id.item_font, R.id.item_music, R.id.item_about}) {
            a.findViewById(id).performClick();
            f.getView().findViewById(id).performClick();
        }
        // Expected order: the activity's three init steps, then the fragment's, then per id the
        // activity tap before the fragment tap; item_music reaches only the activity and
        // item_about only the fragment, because each registered just its own two views; the
        // activity's @BindClick field is not wired by the base class here.
        assertEquals(Arrays.asList("view", "click", "data", "f view", "f click", "f data",
                "a" + R.id.item_font, "f" + R.id.item_font, "a" + R.id.item_music,
                "f" + R.id.item_about), log);

        MainActivity m = start(MainActivity.class);
        // Tapping fl_my switches the pager to page 2 once posted work runs; the font item on that
        // page then starts TtfSelectActivity.
        m.findViewById(R.id.fl_my).performClick();
        idle(0);
        assertEquals(2, ((ViewPager) m.findViewById(R.id.vp_main)).getCurrentItem());
        m.findViewById(R.id.item_font).performClick();
        assertEquals(TtfSelectActivity.class.getName(),
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotateHelperBindsFieldsAndReadsClassAnnotations() {
        Probe h = start(Probe.class);
        bindView(h);
        assertSame(h.findViewById(R.id.item_font), h.font);
        assertSame(h.findViewById(R.id.item_music), h.item_music);
        List<Integer> taps = new ArrayList<>();
        // bindClick gives the listener to the @BindClick fields only; taps record ids in click
        // order.
        bindClick(h, v -> taps.add(v.getId()));
        h.about.performClick();
        h.item_privacy_policy.performClick();
        assertEquals(Arrays.asList(R.id.item_about, R.id.item_privacy_policy), taps);
        View root = View.inflate(h, R.layout.fragment_my, null);
        Plain p = new Plain();
        bindViewTo(p, root);
        assertSame(root.findViewById(R.id.item_font), p.font);
        assertSame(root.findViewById(R.id.item_music), p.item_music);

        // Object has no BindAction, so the config is disabled; AudioMusicActivity gets the
        // library's default back colour, back icon and title colour.
        assertFalse(parseActionConfig(Object.class).enabled);
        ActionConfig def = parseActionConfig(AudioMusicActivity.class);
        assertEquals(R.color.action_background, def.backColor);
        assertEquals(R.drawable.action_back, def.backIconRes);
        assertEquals(R.color.action_title, def.titleColor);
        // An OR of the four ints is zero only when every one of them is zero.
        assertEquals(0, def.titleRes | def.rightTextRes | def.rightTextColor | def.rightIconRes);
        assertEquals(R.string.app_name, parseActionConfig(Annotated.class).titleRes);
        assertEquals(R.layout.layout7, getLayoutRes(Annotated.class));
        assertEquals(0, getLayoutRes(Object.class));
        // Missing annotations give null for the init hook but the library's own loading and
        // permission views for the others.
        assertTrue(createActivityInit(Annotated.class) instanceof Init);
        assertNull(createActivityInit(Object.class));
        assertTrue(createLoadingView(Annotated.class) instanceof Loading);
        assertTrue(createPermissionView(Annotated.class) instanceof Perm);
        assertEquals(LibLoadingDialogView.class, createLoadingView(Object.class).getClass());
        assertEquals(LibPermissionView.class, createPermissionView(Object.class).getClass());
        assertEquals("android.permission.CAMERA", getManifestPermissions(Annotated.class)[0]);
        assertNull(getManifestPermissions(Object.class));
    }

    @Test
    public void mainBackPressAsksFirstThenStopsPlaybackAndFinishes() {
        // Every media source reports a 1000 ms duration with no preparation delay, so playback can
        // start under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity m = start(MainActivity.class);
        while (AppManager.getInstance().canExit()) { } // process-wide: forget earlier presses
        // Waiting 2100 ms lets the window left by the last canExit call lapse, so the next press
        // counts as a first press.
        idle(2100);
        List<Boolean> states = new ArrayList<>();
        PlayerHelper.PoetryPlayCallback cb = (poetry, play) -> states.add(play);
        PlayerHelper.getInstance().addCallback(cb);
        try {
            // Playback is started so the finishing press can be seen stopping it through the
            // callback.
            PlayerHelper.getInstance().startPlayback("静夜思", "/voice/1.mp3");
            m.onBackPressed();
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            idle(2100);
            m.onBackPressed(); // too late: asks again
            assertFalse(m.isFinishing());
            // 1500 ms is still inside the window, so this press exits.
            idle(1500);
            m.onBackPressed();
            assertTrue(m.isFinishing());
            // true from starting playback, false from the exit stopping it.
            assertEquals(Arrays.asList(true, false), states);
        } finally {
            PlayerHelper.getInstance().removeCallback(cb);
        }
    }

    @Test
    public void spansColourMatchesAndCallListenerAndDataBuildsUrls() {
        // In "banana" the three matches sit at 1, 3 and 5; joining the span's text with its colour
        // checks both at once, giving "a7" for each.
        SpannableStringBuilder s = SpannableStringHenler.highlight("banana", "a", 7);
        ForegroundColorSpan[] marks = s.getSpans(0, 6, ForegroundColorSpan.class);
        assertEquals(3, marks.length);
        for (ForegroundColorSpan m : marks) {
            assertEquals("a7", s.subSequence(s.getSpanStart(m), s.getSpanEnd(m)) + "" + m.getForegroundColor());
        }
        SpannableStringBuilder b = new SpannableStringBuilder("请读");
        int[] taps = {0};
        // "协议" lands at 2..4 with a clickable span and colour; "。" with a null listener gets
        // colour only, hence one link but two colour spans.
        SpannableStringHenler.appendClickableText(b, "协议", 7, () -> taps[0]++);
        SpannableStringHenler.appendClickableText(b, "。", 7, null);
        ClickableSpan[] links = b.getSpans(0, 5, ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(2, b.getSpanStart(links[0]));
        assertEquals(4, b.getSpanEnd(links[0]));
        // The click runs the listener even with a null view.
        links[0].onClick(null);
        assertEquals(1, taps[0]);
        assertEquals(2, b.getSpans(0, 5, ForegroundColorSpan.class).length);

        DataHelper.Data d = DataHelper.getInstance().getData();
        assertEquals("dq01", d.PRODUCT_ID);
        // Both URLs are built from PRODUCT_ID and the page keys yhxy and yszc.
        assertEquals("http://p.agreements.example/dq01/yhxy/39002.html", d.XIEYI);
        assertEquals("http://p.agreements.example/dq01/yszc/39002.html", d.ZHEENGCE);
    }

    /**
     * JUnit makes a new instance per test, so checks and poems start fresh in each test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> checks = new ArrayList<>();
    private final List<String> poems = new ArrayList<>();

    {
        // Thirty rows are more than fit in the 470 px list, so scrolling can reach the end.
        for (int i = 0; i < 30; i++) poems.add("诗" + i);
    }

    /**
     * Inner rather than static so it can write to checks; only iv_check is routed to onClick,
     * which records the bound item.
     */
    class Holder extends RvBaseHolder<String> {
        Holder(ViewGroup p) {
            super(R.layout.item_check, p);
        }

        @Override public void initView() {
            setClickListenerById(R.id.iv_check);
        }

        @Override public void bindData(String item, RvBaseAdapter<String> a, int position) {
            this.<TextView>findView(R.id.tv_title).setText(item);
        }

        @Override public void onClick(View v) {
            checks.add(getData());
        }
    }

    class More extends RvBaseLoadMoreAdapter<String> {
        More() {
            super(ctx, null);
        }

        @Override protected RvBaseHolder<String> createHolder(ViewGroup p, int type) {
            return new Holder(p);
        }
    }

    /**
     * With no window, the list only creates child views when measured and laid out by hand at 320
     * x 470; layout() must be run again after data changes.
     */
    private RecyclerView list(RecyclerView.Adapter<?> a, RecyclerView.LayoutManager lm) {
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(lm);
        rv.setAdapter(a);
        layout(rv);
        return rv;
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 470);
    }

    @Test
    public void itemsBindTapsReachListenerAndQuickSecondTapIsDropped() {
        List<String> got = new ArrayList<>();
        // The item listener gets the item and its position; the middle row gives "夏1".
        RvBaseAdapter<String> a = new RvBaseAdapter<String>(ctx, (item, pos, v, ad) -> got.add(item + pos)) {
            @Override protected RvBaseHolder<String> createHolder(ViewGroup p, int type) {
                return new Holder(p);
            }
        };
        a.setData(Arrays.asList("春", "夏", "秋"));
        RecyclerView rv = list(a, new LinearLayoutManager(ctx));
        View row = rv.getChildAt(1);
        assertEquals("夏", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        assertEquals(Arrays.asList("夏1"), got);

        View check = row.findViewById(R.id.iv_check);
        check.performClick();
        // The second immediate tap is dropped; after idle(600) taps are accepted again, so the
        // debounce window ends within 600 ms.
        check.performClick();
        assertEquals(Arrays.asList("夏"), checks);
        idle(600);
        check.performClick();
        assertEquals(Arrays.asList("夏", "夏"), checks);

        // Null data clears the list to zero items and zero child rows.
        a.setData(null);
        layout(rv);
        assertEquals(0, a.getItemCount() + rv.getChildCount());
    }

    @Test
    public void loadMoreRunsOnceAtTheEndUntilLoadingEnds() {
        int[] calls = {0};
        More a = new More();
        a.setLoadMoreListener(() -> calls[0]++);
        a.setData(poems);
        RecyclerView rv = list(a, new LinearLayoutManager(ctx));
        assertEquals(0, calls[0]);
        // Reaching the end calls the listener once; a second scroll while still loading does not,
        // and the footer row shows the loading text.
        rv.scrollBy(0, 5000);
        assertEquals(1, calls[0]);
        layout(rv);
        rv.scrollBy(0, 5000);
        layout(rv);
        assertEquals(1, calls[0]);
        View last = rv.getChildAt(rv.getChildCount() - 1);
        assertEquals("加载中...", ((TextView) ((ViewGroup) last).getChildAt(0)).getText().toString());

        a.addData(poems.subList(0, 10));
        a.setLoading(false);
        layout(rv);
        // 30 + 10 = 40 rows, with no footer counted once loading is off; the next scroll to the
        // end then fires again.
        assertEquals(40, a.getItemCount());
        assertEquals(1, calls[0]);
        rv.scrollBy(0, 5000);
        assertEquals(2, calls[0]);
    }

    @Test
    public void layoutManagerThatCannotScrollStaysPut() {
        More a = new More();
        CustomLinearLayoutManager lm = new CustomLinearLayoutManager(ctx);
        a.setData(poems);
        RecyclerView rv = list(a, lm);
        // Locked after the first layout, a 300 px scroll leaves the first row in place; unlocked,
        // the same scroll moves past it.
        lm.setCanScroll(false);
        rv.scrollBy(0, 300);
        assertEquals(0, lm.findFirstVisibleItemPosition());
        lm.setCanScroll(true);
        rv.scrollBy(0, 300);
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
    }
}
