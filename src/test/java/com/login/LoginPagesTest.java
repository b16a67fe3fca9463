package com.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.login.acticity.AboutActivity;
import com.login.acticity.H5Activity;
import com.raldazo.dq.R;
import com.raldazo.dq.StubServerSupport;
import com.raldazo.dq.helper.SpHelper;
import com.raldazo.dq.ui.activity.SplashActivity;
import com.raldazo.dq.ui.activity.SplashTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MyFragment's 关于, 用户协议 and 隐私政策 items, and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

    /** Builds the H5Activity from the started intent: title and url from xmkj_data's PRODUCT_ID. */
    public static void assertH5(Intent started, String title, String path) {
        // The intent must name H5Activity before it is built into one.
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the page has asked its WebView to
        // load by now.
        Activity h5 = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        assertEquals(title, ((TextView) h5.findViewById(R.id.c)).getText().toString());
        WebView web = h5.findViewById(R.id.web_view);
        // For example, path yhxy gives .../dq01/yhxy/39002.html.
        assertEquals("http://p.agreements.example/dq01/" + path + "/39002.html",
                shadowOf(web).getLastLoadedUrl());
    }

    /** From the app's start (a later launch) to MainActivity's 我的 page. */
    private static Activity myPage() {
        StubServerSupport.start();
        // Set as a later launch, so the splash goes on to MainActivity after its delay.
        SpHelper.markNotFirstLaunch();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = SplashTest.opensMainAfter2s(splash);
        Activity activity = Robolectric.buildActivity(
                com.raldazo.dq.ui.activity.MainActivity.class, main).setup().get();
        activity.findViewById(R.id.fl_my).performClick();
        // Runs the work posted by the tab switch before the page's items are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void myAgreementItemsOpenH5() {
        Activity main = myPage();
        main.findViewById(R.id.item_user_agreement).performClick();
        // Each click's intent is read before the next click, so the queue yields them in order.
        assertH5(shadowOf(main).getNextStartedActivity(), "用户协议", "yhxy");
        main.findViewById(R.id.item_privacy_policy).performClick();
        assertH5(shadowOf(main).getNextStartedActivity(), "隐私政策", "yszc");
    }

    @Test
    public void myAboutOpensAboutWithNameAndVersion() {
        Activity main = myPage();
        main.findViewById(R.id.item_about).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.c)).getText().toString());
        assertEquals("古诗词", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /** Without a url the page stays blank. */
    @Test
    public void h5WithoutUrlLoadsNothing() {
        // The intent has a title but no url extra.
        Intent intent = new Intent().putExtra("key_title", "空");
        Activity h5 = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals("空", ((TextView) h5.findViewById(R.id.c)).getText().toString());
        // A null last-loaded url means loadUrl was never called.
        assertNull(shadowOf((WebView) h5.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
