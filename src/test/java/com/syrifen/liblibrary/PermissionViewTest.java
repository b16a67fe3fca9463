/*
 * Drives LibPermissionView through a Robolectric activity and collects each answer its callback
 * gives in answers, checking both the dialog it shows and the system permission requests it makes.
 * request and confirm are the two entry points: request reports whether a dialog appeared, and
 * confirm also presses its OK button and returns what the activity was asked. JUnit builds a new
 * instance for each test, so every test starts with all-files access refused. Storage permissions
 * therefore take the settings-page path unless a test allows them with allFiles.
 */
package com.syrifen.liblibrary;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldazo.dq.ui.activity.TestActivity;
import com.syrifen.liblibrary.ui.permission.LibPermissionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.*;

import java.util.*;

/** LibPermissionView's request flow, hosted by the app's TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionViewTest {
    /**
     * One entry per callback answer, in order; the tests compare the whole list, so an extra or
     * missing answer fails them.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    private final LibPermissionView view = new LibPermissionView();

    {
        ShadowEnvironment.addExternalDir("sdcard"); // as on a device; all-files access off
        allFiles(AppOpsManager.MODE_ERRORED);
        view.setActivity(activity);
    }

    /**
     * Returns the new dialog, or null when the shown-dialog count did not grow, meaning the view
     * answered without asking the user.
     */
    private Dialog request(String... permissions) {
        int shown = ShadowDialog.getShownDialogs().size();
        view.requestPermissions(permissions, answers::add);
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    private PermissionsRequest confirm(String... permissions) {
        // Throws a NullPointerException if no dialog appeared, so callers use it only for
        // permissions not yet granted or recorded as denied.
        request(permissions).findViewById(R.id.tv_ok).performClick();
        return shadowOf(activity).getLastRequestedPermission();
    }

    private void allFiles(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void dialogCancelGrantedConfirmAndRecordedDenial() {
        // Four permissions give three rows: the two storage permissions share one title.
        Dialog dialog = request(WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO, READ_EXTERNAL_STORAGE);
        ViewGroup rows = dialog.findViewById(R.id.ll_permissions);
        String titles = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles += ((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText() + " ";
        }
        assertEquals("存储权限 相机权限 录音权限 ", titles);
        dialog.findViewById(R.id.tv_cancel).performClick(); // answers false, asks nothing
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions(CAMERA);
        assertNull(request(CAMERA));
        shadowOf(app).denyPermissions(CAMERA);
        PermissionsRequest asked = confirm(CAMERA, RECORD_AUDIO);
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, asked.requestedPermissions);
        // A result whose request code is one off from the real one must be ignored; the five-entry
        // answer list checked below proves it added nothing.
        view.onRequestPermissionsResult(asked.requestCode + 1, asked.requestedPermissions, new int[]{0, 0});
        // The grants are set in the shadow before the matching result arrives, so the check holds
        // whether the view reads the result array or the current grant state.
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
        view.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});

        shadowOf(app).denyPermissions(RECORD_AUDIO);
        asked = confirm(RECORD_AUDIO);
        // -1 is PackageManager.PERMISSION_DENIED, so RECORD_AUDIO is refused here.
        view.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertNull(request(RECORD_AUDIO)); // denial recorded: no dialog
        // Trace: cancel gives false, already-granted CAMERA gives true, confirmed CAMERA and
        // RECORD_AUDIO give true, refused RECORD_AUDIO gives false, then its recorded denial gives
        // false without a dialog.
        assertEquals(List.of(false, true, true, false, false), answers);
        assertTrue(view.hasPermissions(CAMERA));
    }

    /** Storage via the all-files page, the rest asked on return. */
    @Test
    public void storageGoesThroughAllFilesPage() {
        // With all-files access off, confirming opens the all-files settings page for a result
        // instead of asking the system at once.
        PermissionsRequest before = confirm(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.intent.getAction());
        allFiles(AppOpsManager.MODE_ALLOWED);
        // RESULT_OK is passed both times in this test, so the outcome follows the app-op mode set
        // just before, not the result code.
        view.onActivityResult(page.requestCode, Activity.RESULT_OK, null);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(before, asked);
        // Once storage is granted through the page, only CAMERA remains to ask, and the whole
        // request still yields a single answer.
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);
        shadowOf(app).grantPermissions(CAMERA);
        view.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertEquals(List.of(true), answers);

        allFiles(AppOpsManager.MODE_ERRORED); // refused on the page this time
        confirm(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        page = shadowOf(activity).getNextStartedActivityForResult();
        view.onActivityResult(page.requestCode, Activity.RESULT_OK, null);
        // No new system request is made: a refused all-files page ends the request with false, and
        // RECORD_AUDIO is never asked.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(List.of(true, false), answers);
    }
}
