// Stand-in for the Baidu TTS SDK's SpeechSynthesizer (the SDK needs native engines and a licence from Baidu):
// its licence check always refuses, so nothing is ever spoken.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.tts.TtsError;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "PARAM_TTS_TEXT_MODEL_FILE";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "PARAM_TTS_SPEECH_MODEL_FILE";
    public static final String PARAM_SPEAKER = "PARAM_SPEAKER";
    public static final String SPEAKER_FEMALE = "SPEAKER_FEMALE";

    /**
     * 未授权时 speak 返回的错误码
     */
    private static final int ERROR_NOT_AUTHORIZED = -1;

    private static SpeechSynthesizer sInstance;

    private String mAppId;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    /**
     * The context, listener, parameters and API key passed to these setters are all dropped, so no
     * SpeechSynthesizerListener callback ever fires here. The SDK keeps them for synthesis.
     */
    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
    }

    public void setParam(String key, String value) {
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setApiKey(String apiKey, String secretKey) {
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
        synchronized (SpeechSynthesizer.class) {
            sInstance = null;
        }
    }
}
