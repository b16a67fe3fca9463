package com.syrifen.liblibrary.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.helper.NoPermissionHelper;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Permission flow tied to one Activity. On Android 11+ storage permissions go through the
 * all-files-access settings page. Pending requests are keyed by their request code as a string.
 */
public class LibPermissionView implements PermissonView {

    /**
     * Held weakly so the view does not keep a finished Activity alive.
     */
    private WeakReference<Activity> activityRef;
    private final Map<String, PermissionInfo> pendingRequests = new HashMap<>();
    private final Random random = new Random();
    /**
     * Runtime permissions to request after returning from the all-files-access settings page.
     */
    private List<String> extraPermissions = new ArrayList<>();

    /**
     * Returns null once the Activity has been collected or is finishing, so callers stop the flow.
     */
    private Activity getActivity() {
        if (activityRef == null) return null;
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /**
     * The deniedList holds display titles such as "存储权限", not manifest names. The title is shown
     * as-is, and only the three known titles get a longer explanation.
     */
    private void showRationaleDialog(Activity activity, List<String> deniedList,
                                     View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        // With nothing to explain, confirm runs at once with a null View, so onConfirm must accept
        // null.
        if (deniedList == null || deniedList.size() == 0) {
            //没有需要说明的权限，直接继续
            onConfirm.onClick(null);
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.permission_dialog);
        dialog.setContentView(R.layout.dialog_permission);
        // The dialog cannot be dismissed by back or an outside tap, so exactly one of the two
        // buttons ends it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        LinearLayout nPermissionLayout = dialog.findViewById(R.id.ll_permissions);
        for (String deniedPermission : deniedList) {
            String content;
            if (TextUtils.equals(deniedPermission, "存储权限")) {
                content = "该权限要获取软件内文件的读、写权限，以保证此软件内的功能可正常使用，若您不想使用该功能，您可以拒绝申请。需要使用此权限的功能有GIF制作等功能。";
            } else if (TextUtils.equals(deniedPermission, "相机权限")) {
                content = "为拍摄，我们需要打开摄像头、获取文件读、写权限，若您不想使用该功能，您可以拒绝申请。拒绝该权限，不影响除拍照外其他功能的使用。";
            } else if (TextUtils.equals(deniedPermission, "录音权限")) {
                content = "为给视频添加录音，我们需要打开录音权限，若您不想使用该功能，您可以拒绝申请。拒绝该权限，不影响除添加录音外其他功能的使用。";
            } else {
                content = deniedPermission;
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.item_permission, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvTitle.setText(deniedPermission);
            tvContent.setText(content);
            nPermissionLayout.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onConfirm.onClick(view);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onCancel.onClick(view);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes this view did not issue are ignored, so other activity results pass through
        // untouched.
        if (!pendingRequests.containsKey(String.valueOf(requestCode))) {
            return;
        }
        Activity activity = getActivity();
        // The entry is removed before the callback runs, so each request code is answered at most
        // once.
        PermissionInfo permissionInfo = pendingRequests.remove(String.valueOf(requestCode));
        if (activity == null || permissionInfo == null) {
            return;
        }
        PermissionCallback callback = permissionInfo.callback;
        if (callback == null) return;
        //从全部文件访问设置页返回后，继续申请剩余的权限
        // Only once all-files access was granted; a refusal is answered below.
        if (!extraPermissions.isEmpty() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager())) {
            // Request codes are drawn from 0 to 19 and must not clash with a code that is still
            // pending.
            int randomCode;
            do {
                randomCode = random.nextInt(20);
            } while (pendingRequests.containsKey(String.valueOf(randomCode)));
            // The same PermissionInfo is re-registered under the new code, so the original
            // callback receives the final result.
            pendingRequests.put(String.valueOf(randomCode), permissionInfo);
            String[] permission = new String[extraPermissions.size()];
            extraPermissions.toArray(permission);
            ActivityCompat.requestPermissions(activity, permission, randomCode);
            return;
        }
        // Below API 30 there is no all-files-access check, so returning from settings counts as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                callback.onResult(false);
            } else {
                callback.onResult(true);
            }
        } else {
            callback.onResult(true);
        }

    }

    @Override
    public boolean hasPermissions(String... permissions) {
        // MANAGE_EXTERNAL_STORAGE is checked through Environment; all other permissions go through
        // the normal runtime check.
        List<String> others = new ArrayList<>();
        boolean hasAllRequest = true;
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    hasAllRequest = Environment.isExternalStorageManager();
                }
            } else {
                others.add(permission);
            }
        }
        if (!hasAllRequest) {
            return false;
        }
        String[] rest = new String[others.size()];
        for (int i = 0; i < others.size(); i++) {
            rest[i] = others.get(i);
        }
        List<String> deny = PermissionsChecker.findDenied(rest);
        return deny.isEmpty();
    }

    @Override
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) return;
        List<String> requestPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // On API 30 and above, read and write storage are replaced by a single
            // MANAGE_EXTERNAL_STORAGE entry. Duplicates are skipped, so for example READ plus
            // WRITE becomes one entry.
            if ((TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
                if (!requestPermissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    requestPermissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                }
            } else {
                requestPermissions.add(permission);
            }
        }
        List<String> deniedList = PermissionsChecker.filterDenied(requestPermissions);
        LogUtils.log("LibPermissionView : subscribe =>" + GsonUtils.toJson(deniedList));
        if (deniedList.isEmpty()) {
            LogUtils.log("LibPermissionView : subscribe => has all permission ");
            if (callback != null) callback.onResult(true);
            return;
        }
        // Maps manifest names to dialog titles, one title per group. Permissions outside the three
        // groups get no title.
        List<String> finalDeniedList = new ArrayList<>();
        for (String deniedPermission : deniedList) {
            String content;
            if (TextUtils.equals(deniedPermission, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || TextUtils.equals(deniedPermission, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || TextUtils.equals(deniedPermission, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            ) {
                content = "存储权限";
                if (!finalDeniedList.contains(content)) {
                    finalDeniedList.add(content);
                }
            } else if (TextUtils.equals(deniedPermission, Manifest.permission.CAMERA)) {
                content = "相机权限";
                if (!finalDeniedList.contains(content)) {
                    finalDeniedList.add(content);
                }
            } else if (TextUtils.equals(deniedPermission, Manifest.permission.RECORD_AUDIO)) {
                content = "录音权限";
                if (!finalDeniedList.contains(content)) {
                    finalDeniedList.add(content);
                }
            }
        }
        // Once a denial has been recorded, later requests for these groups fail at once with no
        // dialog or system prompt.
        if (!finalDeniedList.isEmpty() && NoPermissionHelper.hasDenied()) {
            //已记录过拒绝，不再弹框。
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // If finalDeniedList is empty but some permissions are still denied, the dialog is skipped
        // and the request proceeds directly.
        showRationaleDialog(activity, finalDeniedList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionInfo permissionInfo = new PermissionInfo();
                permissionInfo.callback = callback;
                int randomCode;
                do {
                    randomCode = random.nextInt(20);
                } while (pendingRequests.containsKey(String.valueOf(randomCode)));
                pendingRequests.put(String.valueOf(randomCode), permissionInfo);
                // Cleared on every new request, so leftovers from an earlier flow are not
                // requested.
                extraPermissions.clear();
                // All-files access needs the settings page; the other denied permissions are held
                // in extraPermissions and requested when the user returns, in onActivityResult.
                if (deniedList.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    deniedList.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    extraPermissions.addAll(deniedList);
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, randomCode);
                } else {
                    String[] permission = new String[deniedList.size()];
                    deniedList.toArray(permission);
                    ActivityCompat.requestPermissions(activity, permission, randomCode);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!pendingRequests.containsKey(String.valueOf(requestCode))) {
            return;
        }
        Activity activity = getActivity();
        PermissionInfo permissionInfo = pendingRequests.remove(String.valueOf(requestCode));
        if (activity == null || permissionInfo == null) {
            return;
        }
        PermissionCallback callback = permissionInfo.callback;
        if (callback == null) return;
        // Grants are checked again rather than read from grantResults.
        List<String> deniedPermissions = PermissionsChecker.findDenied(permissions);
        if (deniedPermissions.isEmpty()) {
            callback.onResult(true);
        } else {
            // Any denial is recorded, which suppresses the dialog for later requests.
            NoPermissionHelper.setDenied();
            callback.onResult(false);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        // Must be called before requesting; without an Activity, requestPermissions does nothing.
        activityRef = new WeakReference<>(activity);
    }
}
