/*
 * Checks the two language pickers against the stored language preference. The settings picker
 * lists two languages, checks the row whose code is stored, and on a tap stores that row's code
 * and finishes. The first-run picker behaves the same way and also shows a flag beside each name.
 * Each test writes the preference before starting its activity, because the checked row is read
 * from it when the screen starts.
 */
package com.fenrorex.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.view.ChoiceLangLinearLayout;
import com.fenrorex.settings.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsSysLanguageActivityTest {
    /**
     * Holds the preferences of the test application, so a value set here is already in place when
     * an activity starts.
     */
    private final PreferencesUtils preferences = PreferencesUtils.getInstances(RuntimeEnvironment.getApplication());

    @Test
    public void listsTheLanguagesCheckingTheSavedOneAndSavesTheChoice() {
        // Code "3" is stored and row 1 ends up checked, while a tap on row 0 stores "0", so the
        // rows stand for codes 0 and 3 in that order, not for their positions.
        preferences.setLocalLanguage("3");
        MainSettingsSysLanguageActivity activity = Robolectric.setupActivity(MainSettingsSysLanguageActivity.class);
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        assertEquals(1, list.getCheckedItemPosition());
        ChoiceLangLinearLayout row = (ChoiceLangLinearLayout) list.getAdapter().getView(0, null, list);
        // Row 0 is read through the adapter's own view, a ChoiceLangLinearLayout whose text view
        // holds the language name.
        assertEquals("简体中文", row.getTv().getText());

        list.performItemClick(null, 0, 0);
        assertEquals("0", preferences.getLocalLanguage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunPickerShowsFlagsAndAppliesTheChoice() {
        // Code "0" marks row 0 as checked in the first-run picker.
        preferences.setLocalLanguage("0");
        FirstSelectLanguageActivity activity = Robolectric.setupActivity(FirstSelectLanguageActivity.class);
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(0, list.getCheckedItemPosition());
        ListAdapter adapter = list.getAdapter();
        android.view.View english = adapter.getView(1, null, list);
        assertEquals("English", ((TextView) english.findViewById(R.id.item_first_select_language_text)).getText());
        assertEquals(R.mipmap.flag_english, Shadows.shadowOf(((ImageView) english
                .findViewById(R.id.img_first_select_language_flag)).getDrawable()).getCreatedFromResId());

        // Row 1, English, stores code "3", the same code that checks row 1 in the settings picker.
        list.performItemClick(null, 1, 1);
        assertEquals("3", preferences.getLocalLanguage());
        assertTrue(activity.isFinishing());
    }
}
