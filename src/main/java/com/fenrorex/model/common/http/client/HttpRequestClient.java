/*
 * A lazily created singleton. httpPost calls onBefore on the calling thread, turns params into
 * JSON with Gson, sends it through HttpModel's shared OkHttp client, and posts the outcome to the
 * main looper. The main-thread handler is the only state the instance keeps, so every callback
 * after onBefore runs on the main thread, whichever thread OkHttp answers on.
 */
package com.fenrorex.model.common.http.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate;
import com.fenrorex.universal.http.HttpModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a parameter map as a JSON body and reports the answer to an HttpCallBackDecorate on the
 * main thread.
 */
public final class HttpRequestClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on the first getInstance call; synchronized so two threads cannot both create it.
     */
    private static HttpRequestClient instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpRequestClient() {
    }

    public static synchronized HttpRequestClient getInstance() {
        if (instance == null) {
            instance = new HttpRequestClient();
        }
        return instance;
    }

    public void httpPost(Context context, String url, Map<String, ?> params, final HttpCallBackDecorate callBack) {
        callBack.onBefore();
        // Gson turns the map into a JSON object, so {a=1} is sent as {"a":1} with the JSON media
        // type.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(params))).build();
        HttpModel.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null", so the callbacks never
                // receive null.
                final String message = String.valueOf(e.getMessage());
                // Posting to the main looper lets the callbacks touch views, and onAfter always
                // follows onError.
                mainHandler.post(() -> {
                    callBack.onError(message);
                    callBack.onAfter(message);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for codes 200 to 299, so a 404 that has a body goes to
                // onFail.
                final boolean ok = response.isSuccessful();
                // The body is read here on OkHttp's thread, because reading it blocks. string()
                // reads the body fully and closes it.
                final String body = response.body().string();
                mainHandler.post(() -> {
                    if (ok) {
                        callBack.onSuccess(body);
                    } else {
                        callBack.onFail(body);
                    }
                    // Runs for both outcomes with the same body text, after onSuccess or onFail.
                    callBack.onAfter(body);
                });
            }
        });
    }
}
