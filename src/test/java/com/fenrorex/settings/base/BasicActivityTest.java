/*
 * Checks BasicActivity's loading dialog on MainSettingsVoiceActivity: it shows with its message,
 * hides after the main looper runs, and is reused when shown again. R here is the common module's,
 * where the loading message view lives.
 */
package com.fenrorex.settings.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.fenrorex.moui.common.R;
import com.fenrorex.settings.activity.MainSettingsVoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {

    @Test
    public void loadingDialogShowsAndHides() {
        BasicActivity activity = Robolectric.setupActivity(MainSettingsVoiceActivity.class);
        activity.showProgressDialog();
        assertTrue(activity.progressDialog.isShowing());
        assertEquals("Loading…", ((TextView) activity.progressDialog.findViewById(R.id.id_tv_loadingmsg)).getText());

        // Hiding is checked only after idling the main looper, because the test expects the
        // dismissal to run from the looper and not at once.
        activity.dimissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());

        android.app.Dialog first = activity.progressDialog;
        activity.showProgressDialog();
        // A second show keeps the same Dialog object in progressDialog and does not build a new
        // one.
        assertSame(first, activity.progressDialog);
        assertTrue(first.isShowing());
    }
}
