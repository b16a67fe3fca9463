/*
 * Checks LibNotification's channel, default flags and callback override, and FragmentHelper's two
 * switching modes: replace with a back stack, or hide and show. host() builds a TestActivity, adds
 * a FrameLayout with a generated id as the container and stores the manager and id in fm and box,
 * which shown() reads, so host() must run first in each fragment test.
 */
package com.syrifen.liblibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.*;

import com.raldazo.dq.ui.activity.TestActivity;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.FragmentHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.ui.notification.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** LibNotification's defaults and callback; FragmentHelper's two ways of switching. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    /**
     * Two distinct classes with the same layout, so the helper can tell them apart by class alone.
     */
    @BindLayout(R.layout.layout17)
    public static class One extends BaseFragment {
    }

    @BindLayout(R.layout.layout17)
    public static class Two extends BaseFragment {
    }

    private FragmentManager fm;
    private int box;

    @Test
    public void notificationDefaultsThenCallbackWins() throws Exception {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        new LibNotification("plain").show(1);
        assertNotNull(nm.getNotificationChannel("plain"));
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("plain", n.getChannelId());
        // Of the three flags masked, only auto-cancel is set by default.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & (Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE));
        // cancel is private and is called on a new instance, showing it cancels by id whatever
        // instance posted the notification.
        java.lang.reflect.Method cancel = LibNotification.class.getDeclaredMethod("cancel", int.class);
        cancel.setAccessible(true);
        cancel.invoke(new LibNotification("plain"), 1); // by an instance that never showed one
        assertNull(shadowOf(nm).getNotification(1));
        new LibNotification("plain").show(1);

        new LibNotification("custom", new LibNotificationCallback() {
            @Override public android.widget.RemoteViews getRemoteViews() { return null; }
            // These settings override the defaults, as the flag check below shows: ongoing is set
            // and auto-cancel is cleared.
            @Override public void configure(NotificationCompat.Builder b) {
                b.setAutoCancel(false).setOngoing(true).setContentTitle("标题");
            }
        }).show(2);
        n = shadowOf(nm).getNotification(2);
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags
                & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));
        assertEquals("标题", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** On a container added to the app's TestActivity. */
    private FragmentHelper host() {
        FragmentActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(box = View.generateViewId());
        activity.addContentView(frame, new FrameLayout.LayoutParams(-1, -1));
        fm = activity.getSupportFragmentManager();
        return new FragmentHelper(fm, box);
    }

    private Fragment shown() {
        // Commits are applied first, so the lookup sees the latest switch.
        fm.executePendingTransactions();
        return fm.findFragmentById(box);
    }

    @Test
    public void navigateReplacesAndPopsBack() {
        FragmentHelper helper = host();
        helper.navigate(One.class);
        Fragment one = shown();
        assertTrue(one instanceof One);
        assertSame(one.getView().getParent(), one.requireActivity().findViewById(box));

        // Two replaces One, which is removed; each navigate adds one back-stack entry.
        helper.navigate(Two.class);
        assertTrue(shown() instanceof Two);
        assertFalse(one.isAdded());
        assertEquals(2, fm.getBackStackEntryCount());

        // Navigating to a class already on the stack pops back to its entry, reusing the same
        // instance and leaving one entry.
        helper.navigate(One.class);
        assertSame(one, shown());
        assertEquals(1, fm.getBackStackEntryCount());
    }

    @Test
    public void transactionModeHidesAndShows() {
        FragmentHelper helper = host();
        // In this mode both fragments stay added, the inactive one is hidden, and nothing goes on
        // the back stack.
        helper.setUseTransaction(true);
        helper.navigate(One.class);
        helper.navigate(Two.class);
        shown();
        // getFragment returns the instance the helper holds for that class.
        One one = helper.getFragment(One.class);
        Two two = helper.getFragment(Two.class);
        assertTrue(one.isAdded() && one.isHidden());
        assertTrue(two.isAdded() && !two.isHidden());

        helper.navigate(One.class);
        shown();
        assertTrue(!one.isHidden() && two.isHidden());
        assertEquals(0, fm.getBackStackEntryCount());
    }
}
