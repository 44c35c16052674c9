/* Stand-in for iFlytek's RecognizerResult (see SpeechRecognizer): the result text, here JSON. */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
