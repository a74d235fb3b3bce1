/*
 * Stores a ReportInfo through the preferences singleton and reads it back, checking that the model
 * and uuid both survive the round trip, so the test fails if either field is dropped on save or on
 * restore.
 */
package com.fenrorex.settings.utils;

import static org.junit.Assert.assertEquals;

import com.fenrorex.universal.entity.push.ReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

    @Test
    public void theSavedReportInfoIsReadBackWhole() {
        ReportInfo info = new ReportInfo();
        info.setProductModel("T1");
        info.setUuid("c0ffee");
        PreferencesUtils preferences = PreferencesUtils.getInstances(RuntimeEnvironment.getApplication());
        preferences.setReportInfo(info);
        assertEquals("T1", preferences.getReportInfo().getProductModel());
        assertEquals("c0ffee", preferences.getReportInfo().getUuid());
    }
}
