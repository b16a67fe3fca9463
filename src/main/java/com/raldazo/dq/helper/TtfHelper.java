/*
 * Keeps the selected font file path, saves it, and turns it into a Typeface for the UI, caching
 * the typefaces it creates. Each setFontPath saves the path and posts TTF_CHANGED_EVENT on RxBus.
 * Creating the instance restores the saved path through that same call.
 */
package com.raldazo.dq.helper;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.syrifen.liblibrary.http.rx.RxBus;
import com.syrifen.liblibrary.singleton.Singleton;
import com.raldazo.dq.utils.FileNameUtils;

import java.io.File;
import java.util.HashMap;

public class TtfHelper {
    private final HashMap<String, Typeface> typefaceCache;
    private String currentFontPath = "";
    private static final Singleton<TtfHelper> SINGLETON_HOLDER = new Singleton<TtfHelper>() {
        @Override
        protected TtfHelper create() {
            return new TtfHelper();
        }
    };

    public Typeface getCurrentTypeface() {
        // When no font is selected, including the empty default from SpHelper, the system default
        // typeface is returned.
        if (TextUtils.isEmpty(currentFontPath)) {
            return Typeface.DEFAULT;
        }

        if (typefaceCache.containsKey(currentFontPath)) {
            return typefaceCache.get(currentFontPath);
        }

        File fontFile = FileNameUtils.getTtfFile(currentFontPath);
        if (fontFile.exists()) {
            return loadTypeface(fontFile);
        }
        return Typeface.DEFAULT;
    }

    public Typeface loadTypeface(File file) {
        // Cache entries are keyed by the file's name, so loading a file with the same name again
        // returns the stored Typeface.
        Typeface face = typefaceCache.get(file.getName());
        if (face == null) {
            face = Typeface.createFromFile(file);
            typefaceCache.put(file.getName(), face);
        }
        return face;
    }

    public void setFontPath(String path) {
        currentFontPath = path;
        SpHelper.setTtfPath(currentFontPath);
        RxBus.getInstance().post(RxBusNameConfig.TTF_CHANGED_EVENT);
    }

    private TtfHelper() {
        typefaceCache = new HashMap<>();
        setFontPath(SpHelper.getTtfPath());
    }

    public static TtfHelper getInstance() {
        return SINGLETON_HOLDER.get();
    }

    public String getFontPath() {
        return currentFontPath;
    }
}
