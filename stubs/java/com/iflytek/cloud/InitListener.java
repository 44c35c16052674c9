/* Stand-in for iFlytek's InitListener (see SpeechRecognizer). */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
