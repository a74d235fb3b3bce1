/*
 * Checks the language helpers under Robolectric: lookups of a language and of a local flag by
 * numeric id, including ids with no entry, and that setting the system language from a display
 * string saves that language's id as the local one.
 */
package com.fenrorex.settings.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenrorex.settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void languageAndFlagLookups() {
        assertEquals("English", LanguageUtils.getLanguage(3, context).getName());
        assertNull(LanguageUtils.getLanguage(99, context));
        assertEquals(R.mipmap.defaultflag_18, LocalFlagUtils.getLocalFlagWithLangId(context, 18));
        assertEquals(-1, LocalFlagUtils.getLocalFlagWithLangId(context, 2));
    }

    @Test
    public void spanishIsSavedAsTheSystemLanguage() {
        // Saving "3" first means the assert below only passes if the call overwrote the
        // preference.
        PreferencesUtils.getInstances(context).setLocalLanguage("3");
        LanguageUtils.setLocalSystemLanguage(context, context.getString(R.string.setting_module_xibanya));
        assertEquals("5", PreferencesUtils.getInstances(context).getLocalLanguage());
    }
}
