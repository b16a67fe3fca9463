/*
 * Wraps a lazily created Android TextToSpeech engine that reads text aloud in Chinese. The
 * constructor starts the engine asynchronously, with initEngine as its init listener. initEngine
 * sets the language, pitch and rate, and through the ready flag it decides whether speak passes
 * text to the engine or only shows a toast. When Chinese voice data is missing, it also opens the
 * system installer for that data.
 */
package com.raldazo.dq.helper;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.Toast;

import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;

import java.util.Locale;

/**
 * TTS utils
 */
public class TTSUtils extends UtteranceProgressListener {
    private TextToSpeech tts;
    /**
     * Starts as true, so speak passes text to the engine even before setup finishes; only a failed
     * Chinese language setup sets it to false.
     */
    private boolean ready = true;

    public static TTSUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (TTSUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TTSUtils();
                }
            }
        }

        return INSTANCE;
    }

    private static TTSUtils INSTANCE;

    private TTSUtils() {
        tts = new TextToSpeech(LibUtils.getContext(), this::initEngine);
    }

    private void initEngine(int status) {
        if (status == TextToSpeech.SUCCESS) {
            //判断是否支持中文
            int result = tts.setLanguage(Locale.CHINESE);
            tts.setPitch(0.8f); //音调
            tts.setSpeechRate(1.0f);//设置语速
            tts.setOnUtteranceProgressListener(this);

            // Missing data and an unsupported language both turn speaking off, but only missing
            // data opens the install screen.
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                //不支持中文
                ready = false;
                //下载中文语音数据
                if (result == TextToSpeech.LANG_MISSING_DATA) {
                    Log.e("TTS", "缺少中文语音数据，正在下载...");
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    // Launched from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LibUtils.getContext().startActivity(installIntent);
                }
            } else {
                //中文可用
                if (tts.isLanguageAvailable(Locale.CHINESE) >= TextToSpeech.SUCCESS) {
                    LogUtils.debug("中文语音数据已完整下载");
                    ready = true;
                } else {
                    Log.e("TTS", "中文语音数据未完整下载。");
                }
            }
        }
    }

    public void speak(String content) {
        if (!ready) {
            Toast.makeText(LibUtils.getContext(), "系统不支持中文播报", Toast.LENGTH_SHORT).show();
            return;
        }

        if (tts != null) {
            // QUEUE_ADD adds the text after whatever is already being spoken instead of
            // interrupting it.
            tts.speak(content, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    @Override
    public void onStart(String utteranceId) {

    }

    @Override
    public void onDone(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId) {

    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }
}
