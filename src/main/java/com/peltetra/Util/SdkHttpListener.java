package com.peltetra.Util;

/**
 * The answer of a request to the SDK server, handed over on the main thread.
 */
public interface SdkHttpListener {

    void onResponse(String response);

    void onError();
}
