/*
 * Builds, once, the OkHttpClient every caller shares, whose single interceptor may redirect each
 * request. The property is read on every request rather than when the client is built, so setting
 * or clearing it later takes effect on the next call.
 */
package com.fenrorex.universal.http;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the device's programs.
 * <p>
 * When the system property {@code fenrorex.server} names a server (as http://host:port), every
 * request goes to that server instead of the host its URL names, with path and query kept. Left
 * unset, the URLs go where they say.
 */
public final class HttpModel {
    public static final String SERVER_PROPERTY = "fenrorex.server";
    private static OkHttpClient client;

    private HttpModel() {
    }

    /**
     * Synchronized so that two threads calling first at the same time still build only one client.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // An unset property, or any value HttpUrl cannot parse as an http or https URL,
                // gives null and the request passes through unchanged.
                HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
                if (server == null) {
                    return chain.proceed(chain.request());
                }
                // Only scheme, host and port are replaced, so a request for /v1/check?id=7 keeps
                // that path and query on the configured server.
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }).build();
        }
        return client;
    }
}
