package com.zhy.http.okhttp;

import com.fenrorex.universal.http.HttpModel;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library (not served by any registry): the GET chain the app calls,
 * handed on to okhttp3 through the app's shared client.
 */
public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Runs the request on the calling thread. */
        public Response execute() throws IOException {
            return HttpModel.getOkHttpClient().newCall(request).execute();
        }
    }
}
