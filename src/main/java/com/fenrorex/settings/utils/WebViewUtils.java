/*
 * Puts a WebView provider into WebViewFactory's static provider field through reflection, before
 * any WebView asks for one. hookWebView gets the factory's provider class, builds a delegate with
 * its hidden no-argument constructor, and stores what the provider's static create returns. Any
 * failure is only logged.
 */
package com.fenrorex.settings.utils;

import com.fenrorex.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Lets a system app show a WebView: the platform refuses to create the WebView provider in a
 * system process, so the provider is created here and handed to WebViewFactory.
 */
public class WebViewUtils {

    public static void hookWebView() {
        try {
            Class<?> factory = Class.forName("android.webkit.WebViewFactory");
            Field instance = factory.getDeclaredField("sProviderInstance");
            instance.setAccessible(true);
            // A provider already present, from the platform or an earlier call, is kept, so
            // repeated calls create at most one.
            if (instance.get(null) != null) {
                return;
            }
            Method getProviderClass = factory.getDeclaredMethod("getProviderClass");
            getProviderClass.setAccessible(true);
            Class<?> providerClass = (Class<?>) getProviderClass.invoke(null);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegate = delegateClass.getDeclaredConstructor();
            delegate.setAccessible(true);
            Method create = providerClass.getDeclaredMethod("create", delegateClass);
            instance.set(null, create.invoke(null, delegate.newInstance()));
        } catch (Throwable e) {
            // The platform's own provider is used.
            Logger.i("hookWebView: " + e);
        }
    }
}
