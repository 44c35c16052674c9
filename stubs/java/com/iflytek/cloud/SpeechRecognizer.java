/*
 * Stand-in for iFlytek's SpeechRecognizer (a cloud dictation service that can't be had). It drives
 * the listener in the real order: onBeginOfSpeech and onVolumeChanged when listening starts, then
 * on stopListening onEndOfSpeech and one last onResult. The "recognised" text is what the run
 * provides in the system property speech.text (else the environment variable SPEECH_TEXT), returned in the
 * JSON dictation shape {"ws":[{"cw":[{"w":text}]}]}; with no text set it reports MSP_ERROR_NO_DATA (nothing was
 * said).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final String TEXT_PROPERTY = "speech.text";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    /** A null value removes the key; PARAMS with null clears all parameters. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        main.post(() -> {
            recognizerListener.onBeginOfSpeech();
            recognizerListener.onVolumeChanged(0, new byte[0]);
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        String env = System.getenv("SPEECH_TEXT");
        final String text = System.getProperty(TEXT_PROPERTY, env == null ? "" : env);
        main.post(() -> {
            l.onEndOfSpeech();
            if (text.isEmpty()) {
                l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
                return;
            }
            try {
                JSONObject word = new JSONObject().put("w", text).put("sc", 0);
                JSONObject segment = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
                JSONObject result = new JSONObject().put("sn", 1).put("ls", true)
                        .put("ws", new JSONArray().put(segment));
                l.onResult(new RecognizerResult(result.toString()), true);
            } catch (Exception e) {
                l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
            }
        });
    }
}
