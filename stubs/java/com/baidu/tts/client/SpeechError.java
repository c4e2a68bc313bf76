// Stand-in for the Baidu TTS SDK's SpeechError (the SDK needs native engines and a licence): the error type of
// SpeechSynthesizerListener.onError; the stand-in never reports one, as it never speaks.
package com.baidu.tts.client;

public class SpeechError {
}
