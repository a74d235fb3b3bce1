/*
 * Every method is empty, so a subclass overrides only the callbacks it needs. The class is
 * concrete, so an anonymous subclass may override none at all.
 */
package com.fenrorex.model.common.http.callback.decorate;

/**
 * Callbacks of one HttpRequestClient request, all on the main thread: onBefore before it is sent;
 * then onSuccess with the body of a 2xx answer, onFail with the body of any other answer, or
 * onError with the message of a transport failure; onAfter last, with that same text.
 */
public class HttpCallBackDecorate {

    public void onBefore() {
    }

    public void onSuccess(String result) {
    }

    public void onFail(String result) {
    }

    public void onError(String result) {
    }

    public void onAfter(String result) {
    }
}
