/*
 * Drives the splash activity under Robolectric through first-launch consent (agree and refuse), a
 * later launch with consent already kept, and the two links inside the consent text. Before each
 * test, the default uncaught-exception handler is cleared and MobclickHelper's static initialized
 * flag is forced to false, so each test sees a crash handler or analytics init only if the splash
 * did it in that test. The main looper's clock is advanced by hand to check the delayed start of
 * MainActivity.
 */
package com.raldazo.dq.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lib.pay.um.MobclickHelper;
import com.login.LoginPagesTest;
import com.login.dialog.PrivacyDialog;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.SpHelper;
import com.syrifen.liblibrary.crash.LibCrashHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The launcher screen: first-launch consent, later launches, the consent text's links. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The handler in place before the test, put back afterwards so a crash handler installed by
     * the splash does not leak into other tests.
     */
    private Thread.UncaughtExceptionHandler saved;

    @Before
    public void freshProcessState() throws Exception {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // With no handler set, any LibCrashHelper seen later must have been installed by the
        // splash in this test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The private static field is reset by reflection, so an init from an earlier test does
        // not carry over; renaming the field makes this setup fail with NoSuchFieldException.
        Field f = MobclickHelper.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.set(null, false);
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /**
     * Takes the latest dialog Robolectric recorded and fails unless it is a PrivacyDialog that is
     * still showing.
     */
    private static PrivacyDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        return (PrivacyDialog) dialog;
    }

    /** Nothing at 1.9 s (setup() moves the clock 15 ms); at 2 s MainActivity starts, splash finishes. */
    public static Intent opensMainAfter2s(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Robolectric removes the intent from its queue when it is read, so callers must use the
        // returned intent rather than ask again.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstLaunchAgreeKeepsConsentInitsAndOpensMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = shownDialog();
        // No crash handler before the user agrees, so consent gates its installation.
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof LibCrashHelper);
        // The agree click closes the dialog, saves the not-first-launch flag, installs the crash
        // handler and initializes MobclickHelper, all before the 2 s timer checked below.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SpHelper.isFirstLaunch());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof LibCrashHelper);
        assertTrue(MobclickHelper.isInitialized());
        opensMainAfter2s(splash);
    }

    /** Back cannot dismiss it; refusing closes the splash, starts nothing, keeps no consent. */
    @Test
    public void firstLaunchRefuseClosesWithNothingStarted() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = shownDialog();
        // Back is sent to the dialog itself, which ignores it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_refuse).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Three seconds is well past the 2 s delay, so any pending start would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(SpHelper.isFirstLaunch());
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof LibCrashHelper);
        assertFalse(MobclickHelper.isInitialized());
        // the next launch asks again
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Consent was never saved, so a fresh splash builds and shows a new PrivacyDialog.
        assertNotSame(dialog, shownDialog());
    }

    @Test
    public void laterLaunchShowsNoDialogAndOpensMain() {
        // Presetting the flag takes the returning-user path: setup shows no dialog and installs
        // the crash handler straight away.
        SpHelper.markNotFirstLaunch();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof LibCrashHelper);
        opensMainAfter2s(splash);
    }

    @Test
    public void consentLinksOpenAgreementPages() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = shownDialog().findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        // The loop below expects the spans in text order: the agreement link first, then the
        // policy link.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[][] pages = {{"用户协议", "yhxy"}, {"隐私政策", "yszc"}};
        for (int i = 0; i < 2; i++) {
            // Each span must cover exactly the title inside the 《》 brackets, brackets included.
            assertEquals("《" + pages[i][0] + "》", text.subSequence(
                    text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(content);
            // The started intent is checked by LoginPagesTest.assertH5 against the page title and
            // the short key paired with it in pages.
            LoginPagesTest.assertH5(shadowOf(splash).getNextStartedActivity(), pages[i][0], pages[i][1]);
        }
        // Following both links leaves the consent dialog up.
        assertTrue(shownDialog().isShowing());
    }
}
