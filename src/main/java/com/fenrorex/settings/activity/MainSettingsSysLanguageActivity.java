/*
 * Shows a single-choice list of system languages, checks the row that matches the stored language
 * setting, and on a tap applies the chosen language through LanguageUtils and closes. Each row is
 * a SysLangEntity carrying a position code rather than a list index. onCreate builds the list in
 * initAdapter before calling setSelect, because setListviewSelected scans that list to turn a code
 * into a row index. The item-click handler maps the tapped row's code to a language name string
 * and then finishes.
 */
package com.fenrorex.settings.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.SysLangAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.SysLangEntity;
import com.fenrorex.settings.utils.LanguageUtils;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.view.CustomCanInteceputLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MainSettingsSysLanguageActivity extends BasicLongKeyActivity {

    /**
     * Row codes stored in SysLangEntity. They start at 1 and are not list indices, so
     * setListviewSelected translates a code into a row index.
     */
    public static final int SYS_LANG_CHINESE_POSITION = 1;
    public static final int SYS_LANG_ENGLISH_POSITION = 2;
    private static final int SYS_LANG_FANTI_CHINESE_POSITION = 3;
    private static final int SYS_LANG_JAPANESE_POSITION = 4;
    private static final int SYS_LANG_HANYU_POSITION = 5;
    private static final int SYS_LANG_XIBANYA_POSITION = 6;
    private static final int SYS_LANG_YUENAN_POSITION = 7;

    private ListView listView;
    private SysLangAdapter adapter;
    private TextView tv_title;
    private TextView tv_back;
    private CustomCanInteceputLinearLayout mLinearlayoutContains;
    private List<SysLangEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(getString(R.string.setting_item_system_language));

        mLinearlayoutContains = (CustomCanInteceputLinearLayout) findViewById(R.id
                .setting_module_systemlanuage);
        listView = (ListView) findViewById(R.id.listview);
        // Single-choice mode lets setItemChecked mark exactly one row as the current language.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // initAdapter must run before setSelect, which scans the list it builds.
        initAdapter();
        setSelect();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.i("setting_module:item被点击");
                // The listener is removed on the first tap, so further taps before finish cannot
                // apply a second language.
                listView.setOnItemClickListener(null);
                // The choice is made by the entity's position code rather than the row index; e.g.
                // tapping row index 1 yields English, code 2.
                SysLangEntity item = (SysLangEntity) parent.getAdapter().getItem(position);
                // Each code maps to a language name string passed to LanguageUtils; a code with no
                // branch still closes the screen with nothing applied.
                if (item.getPosition() == SYS_LANG_CHINESE_POSITION) {
                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources()
                            .getString(R.string.Chinese));
                } else if (item.getPosition() == SYS_LANG_ENGLISH_POSITION) {
                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources()
                            .getString(R.string.English));
                } else if (item.getPosition() == SYS_LANG_FANTI_CHINESE_POSITION) {
                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources()
                            .getString(R.string.setting_module_fanti));
                } else if (item.getPosition() == SYS_LANG_JAPANESE_POSITION) {
                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources()
                            .getString(R.string.setting_module_riyu));
                } else if (item.getPosition() == SYS_LANG_HANYU_POSITION) {
                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources()
                            .getString(R.string.setting_module_hanyu));
                } else if (item.getPosition() == SYS_LANG_XIBANYA_POSITION) {
                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources()
                            .getString(R.string.setting_module_xibanya));
                } else if (item.getPosition() == SYS_LANG_YUENAN_POSITION) {
                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources()
                            .getString(R.string.setting_module_yuenanyu));
                }
                // Closes the screen whichever branch ran.
                finish();
            }
        });
    }
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_general_settings_list;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only two rows are built: simplified Chinese with code 1 and English with code 2. The other
     * codes checked in this class have no row in this list.
     */
    private void initAdapter() {
        list = new ArrayList<SysLangEntity>();
        SysLangEntity entity = new SysLangEntity();
        entity.setPosition(SYS_LANG_CHINESE_POSITION);
        entity.setName("简体中文");
        list.add(entity);
        SysLangEntity entity2 = new SysLangEntity();
        entity2.setName("English");
        entity2.setPosition(SYS_LANG_ENGLISH_POSITION);
        list.add(entity2);
        adapter = new SysLangAdapter(this, list);
        listView.setAdapter(adapter);
    }

    /**
     * 设置跟当前语言匹配的自己设置的条目
     */
    private void setSelect() {
        // Compares the saved language id with each resource string in turn; the first match
        // decides the code, and no match leaves every row unchecked.
        final String languageId = PreferencesUtils.getInstances(this).getLocalLanguage();
        if (languageId.equals(getString(R.string.set_zh))) {
            setListviewSelected(SYS_LANG_CHINESE_POSITION);
        } else if (languageId.equals(getString(R.string.set_en))) {
            setListviewSelected(SYS_LANG_ENGLISH_POSITION);
        } else if (languageId.equals(getString(R.string.set_zh_tw))) {
            setListviewSelected(SYS_LANG_FANTI_CHINESE_POSITION);
        } else if (languageId.equals(getString(R.string.set_japan))) {
            setListviewSelected(SYS_LANG_JAPANESE_POSITION);
        } else if (languageId.equals(getString(R.string.set_hanyu))) {
            setListviewSelected(SYS_LANG_HANYU_POSITION);
        } else if (languageId.equals(getString(R.string.set_xibanya))) {
            setListviewSelected(SYS_LANG_XIBANYA_POSITION);
        } else if (languageId.equals(getString(R.string.set_yuenanyu))) {
            setListviewSelected(SYS_LANG_YUENAN_POSITION);
        }
    }

    /**
     * 设置ListView选中
     */

    private void setListviewSelected(int languageFlag) {
        // Linear scan for the first row with the given code; for English, code 2, the loop stops
        // at index 1. A code with no row, such as 3, checks nothing.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPosition() == languageFlag) {
                listView.setItemChecked(i, true);
                listView.requestFocus();
                break;
            }
        }
    }
}
