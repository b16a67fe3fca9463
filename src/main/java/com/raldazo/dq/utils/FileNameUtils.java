package com.raldazo.dq.utils;

import com.syrifen.liblibrary.utils.LibUtils;

import java.io.File;

/**
 * Local copies of the media-bucket objects, under the app's files folder: music/&lt;oss&gt;,
 * ttf/&lt;fontOss&gt; and voice/&lt;voiceOss&gt;.m4a. A ...DownloadFile is the same path with its
 * folder made, so a finished download is found by the plain getter.
 */
public class FileNameUtils {

    /**
     * Plain getters create no folders; exists() is false until a download has finished.
     */
    public static File getMusicFile(String oss) {
        return new File(folder("music"), oss);
    }

    public static File getMusicDownloadFile(String oss) {
        return withFolder(getMusicFile(oss));
    }

    /**
     * The file is named by fontOss, which is also what TtfHelper stores as the font path.
     */
    public static File getFontFile(String fontOss) {
        return new File(folder("ttf"), fontOss);
    }

    /**
     * Same as getFontFile.
     */
    public static File getTtfFile(String fontOss) {
        return getFontFile(fontOss);
    }

    public static File getFontDownloadFile(String fontOss) {
        return withFolder(getFontFile(fontOss));
    }

    public static File getVoiceFile(String voiceOss) {
        // The key has ".m4a" added, so a voice key carries no extension.
        return new File(folder("voice"), voiceOss + ".m4a");
    }

    public static File getVoiceDownloadFile(String voiceOss) {
        return withFolder(getVoiceFile(voiceOss));
    }

    /**
     * Same as getVoiceDownloadFile.
     */
    public static File getDownloadFile(String voiceOss) {
        return getVoiceDownloadFile(voiceOss);
    }

    private static File folder(String name) {
        // Internal app storage under getFilesDir, which needs no storage permission.
        return new File(LibUtils.getContext().getFilesDir(), name);
    }

    private static File withFolder(File file) {
        // The result is ignored, because false also means the folder already exists. A key
        // containing "/" gets its subfolders made too.
        file.getParentFile().mkdirs();
        return file;
    }
}
