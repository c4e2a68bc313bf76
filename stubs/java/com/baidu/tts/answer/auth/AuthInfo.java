// Stand-in for the Baidu TTS SDK's AuthInfo (the SDK needs a licence from Baidu): the answer of the licence check.
package com.baidu.tts.answer.auth;

import com.baidu.tts.aop.tts.TtsError;

public class AuthInfo {

    private final boolean mSuccess;
    private final TtsError mTtsError;

    public AuthInfo(boolean success, TtsError ttsError) {
        mSuccess = success;
        mTtsError = ttsError;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public TtsError getTtsError() {
        return mTtsError;
    }
}
