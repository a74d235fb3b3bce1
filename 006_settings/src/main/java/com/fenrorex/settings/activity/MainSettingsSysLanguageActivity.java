/*
 * Shows a single-choice list of six fixed languages, checks the row that matches the stored
 * language preference, and passes the tapped row's language code to
 * LanguageUtils.setLocalLanguage. onCreate fills the adapter before setSelect runs, because
 * setItemChecked marks rows the adapter must already hold. The order of entries in initAdapter and
 * the row indices in setSelect must stay in step. Row i is checked only when the stored id equals
 * the i-th language's string resource.
 */
package com.fenrorex.settings.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.SysLangAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.SysLangEntity;
import com.fenrorex.settings.utils.LanguageUtils;
import com.fenrorex.settings.utils.PreferencesUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MainSettingsSysLanguageActivity extends BasicLongKeyActivity {
    private TextView tv_title;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LanguageLocale {
    }

    /**
     * Language codes run from 1 to 6 and are stored in each entity's position field, so a code is
     * the row index plus one. For example, SYS_LANG_TAIWAN = 3 sits in row 2.
     */
    public static final int SYS_LANG_CHINESE = 1;
    public static final int SYS_LANG_ENGLISH = 2;
    public static final int SYS_LANG_TAIWAN = 3;
    public static final int SYS_LANG_JAPAN = 4;
    public static final int SYS_LANG_KOREA = 5;
    public static final int SYS_LANG_SPAIN = 6;

    private SysLangAdapter adapter;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.setting_item_system_language));
        listView = (ListView) findViewById(R.id.listview);
        // Single-choice mode makes each setItemChecked call replace the earlier check, so at most
        // one language row is highlighted.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        initAdapter();
        // The rows are checked only after the adapter is set, so that the checked indices refer to
        // rows that exist.
        setSelect();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The entity comes from the adapter and not from a row index. The code sent to
                // setLocalLanguage is the entity's stored position: tapping the third row sends 3,
                // not 2.
                SysLangEntity entity = (SysLangEntity) parent.getAdapter().getItem(position);
                if (entity != null) {
                    LanguageUtils.setLocalLanguage(getApplicationContext(), entity.getPosition());
                }
            }
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // The layout returned here must contain tv_title and listview, because onCreate looks both
        // up right after super.onCreate.
        return R.layout.general_settings_list;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Entries are added in a fixed order that sets each row index. setSelect depends on that
     * order, with index 0 for the first entry, 1 for English, and so on up to index 5.
     */
    private void initAdapter() {
        List<SysLangEntity> list = new ArrayList<>();
        SysLangEntity entity = new SysLangEntity();
        entity.setPosition(SYS_LANG_CHINESE);
        entity.setName("中文");
        list.add(entity);
        SysLangEntity entity1 = new SysLangEntity();
        entity1.setName("English");
        entity1.setPosition(SYS_LANG_ENGLISH);
        list.add(entity1);
        SysLangEntity entity2 = new SysLangEntity();
        entity2.setPosition(SYS_LANG_TAIWAN);
        entity2.setName("中文繁體");
        list.add(entity2);
        SysLangEntity entity3 = new SysLangEntity();
        entity3.setPosition(SYS_LANG_JAPAN);
        entity3.setName("日本語");
        list.add(entity3);
        SysLangEntity entity4 = new SysLangEntity();
        entity4.setPosition(SYS_LANG_KOREA);
        entity4.setName("한국어");
        list.add(entity4);
        SysLangEntity entity5 = new SysLangEntity();
        entity5.setPosition(SYS_LANG_SPAIN);
        entity5.setName("Español");
        list.add(entity5);
        adapter = new SysLangAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void setSelect() {
        // The stored id is compared against string resources. If it matches none of them, or is
        // null, no row is checked.
        String languageId = PreferencesUtils.getInstances(this).getLocalLanguage();
        if (getString(R.string.set_zh).equals(languageId)) {
            // Each index here must match the position of the matching entry in initAdapter.
            listView.setItemChecked(0, true);
        } else if (getString(R.string.set_en).equals(languageId)) {
            listView.setItemChecked(1, true);
        } else if (getString(R.string.set_zh_tw).equals(languageId)) {
            listView.setItemChecked(2, true);
        } else if (getString(R.string.set_japan).equals(languageId)) {
            listView.setItemChecked(3, true);
        } else if (getString(R.string.set_korea).equals(languageId)) {
            listView.setItemChecked(4, true);
        } else if (getString(R.string.set_spain).equals(languageId)) {
            listView.setItemChecked(5, true);
        }
    }
}
