// Stand-in for the Baidu TTS SDK's TtsMode (the SDK needs native engines and a licence).
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
