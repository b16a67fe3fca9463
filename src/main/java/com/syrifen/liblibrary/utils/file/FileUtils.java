package com.syrifen.liblibrary.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.syrifen.liblibrary.utils.LibUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Reads a UTF-8 text file from the app's assets; "" when it is missing or unreadable.
     */
    public static String readText(String name) {
        // try-with-resources closes the asset both on return and when "" is returned.
        try (InputStream in = LibUtils.getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Copies the stream into path (making its folder) and closes the stream. Returns the file, or
     * null after onFail when the copy fails; a partly written file is deleted then.
     */
    public static File writeFile(InputStream inputStream, String path, FileStreamCallback callback) {
        File file = new File(path);
        File parent = file.getParentFile();
        // If the folder cannot be made, opening the output throws and the call ends in onFail.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        callback.start();
        // Declaring inputStream here makes this method close the caller's stream in every outcome.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long current = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                callback.onProgress(current, -1);
            }
        } catch (IOException e) {
            file.delete();
            callback.onFail();
            return null;
        }
        // Runs after both streams are closed, so the file is complete when the callback reads it.
        callback.onSuccess(file);
        return file;
    }

    /**
     * An intent that opens the installer for the apk, shared through the app's FileProvider.
     */
    public static Intent getInstallIntent(File file, Context context) {
        // The authority must match a provider declared in the manifest as package +
        // ".fileprovider", and the file must lie under its paths. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // READ_URI lets the installer open the content uri. NEW_TASK lets a non-activity context
        // start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
