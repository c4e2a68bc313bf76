// Stand-in for the Baidu TTS SDK's TtsError (the SDK needs a licence from Baidu): why the licence check refused.
package com.baidu.tts.aop.tts;

public class TtsError {

    private final String mDetailMessage;

    public TtsError(String detailMessage) {
        mDetailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return mDetailMessage;
    }
}
