// Stand-in for the Baidu TTS SDK's SpeechSynthesizer (the SDK needs native engines and a licence from Baidu):
// its licence check always refuses, so nothing is ever spoken.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.tts.TtsError;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "spk";
    public static final String SPEAKER_FEMALE = "0";

    /**
     * 未授权时 speak 返回的错误码
     */
    private static final int ERROR_NOT_AUTHORIZED = -1;

    private static SpeechSynthesizer sInstance;

    private Context mContext;
    private SpeechSynthesizerListener mListener;
    private final Map<String, String> mParams = new HashMap<>();
    private String mAppId;
    private String mApiKey;
    private String mSecretKey;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    public void setParam(String key, String value) {
        mParams.put(key, value);
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setApiKey(String apiKey, String secretKey) {
        mApiKey = apiKey;
        mSecretKey = secretKey;
    }

    /**
     * 授权检查：这里没有语音授权，总是拒绝
     */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(false, new TtsError("stand-in: no TTS licence (app id " + mAppId + ", mode " + mode + ")"));
    }

    /**
     * 未授权，引擎不会初始化
     */
    public int initTts(TtsMode mode) {
        return auth(mode).isSuccess() ? 0 : ERROR_NOT_AUTHORIZED;
    }

    /**
     * 什么也不播，返回未授权错误码
     */
    public int speak(String text) {
        return ERROR_NOT_AUTHORIZED;
    }

    /**
     * 从不播放，所以没有可停止的
     */
    public int stop() {
        return ERROR_NOT_AUTHORIZED;
    }

    public void release() {
        mContext = null;
        mListener = null;
        mParams.clear();
        synchronized (SpeechSynthesizer.class) {
            sInstance = null;
        }
    }
}
