/*
 * Shows a one-shot language picker. onCreate fills the list through initAdapter, checks the row
 * for the saved language through setSelect, and then installs a click handler. Each row carries a
 * numeric language id taken from the SYS_LANG_*_POSITION constants, and those same constants link
 * the rows, the click handler and the saved-preference lookup. A tap maps the row's id to a
 * language string resource, passes it to LanguageUtils.setLocalSystemLanguage and closes the
 * screen.
 */
package com.fenrorex.settings.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.adapter.FirstSelectLanguageAdapter;
import com.fenrorex.settings.base.BasicLongKeyActivity;
import com.fenrorex.settings.entity.SysLangEntity;
import com.fenrorex.settings.utils.LanguageUtils;
import com.fenrorex.settings.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入设置语言界面。
 */

public class FirstSelectLanguageActivity extends BasicLongKeyActivity {
    /**
     * 语言选择列表 - 中文的位置项。
     */
    public static final int SYS_LANG_CHINESE_POSITION = 1;
    /**
     * 语言选择列表 - 英文的位置项。
     */
    public static final int SYS_LANG_ENGLISH_POSITION = 2;

    /**
     * 语言选择列表 - 中文繁体的位置项。
     */
    private static final int SYS_LANG_FANTI_CHINESE_POSITION = 3;

    /**
     * 语言选择列表 - 日语的位置项。
     */
    private static final int SYS_LANG_JAPANESE_POSITION = 4;
    /**
     * 语言选择列表 - 韩语的位置项。
     */
    private static final int SYS_LANG_HANYU_POSITION = 5;
    /**
     * 语言选择列表 - 西班牙语的位置项。
     */
    private static final int SYS_LANG_XIBANYA_POSITION = 6;
    /**
     * 语言选择列表 - 越南语的位置项。
     */
    private static final int SYS_LANG_YUENAN_POSITION = 7;
    /**
     * Single-choice list that the user taps once to set the system language, after which the
     * screen closes.
     */
    private ListView listView;
    /**
     * Built in initAdapter from the same list object that setListviewSelected later searches.
     */
    private FirstSelectLanguageAdapter adapter;
    /**
     * Rows in display order. The row index differs from the id stored in each entry, so code must
     * not use one for the other.
     */
    private List<SysLangEntity> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list can only be found if super.onCreate has already set a content view. The layout
        // is the one returned by initView.
        listView = findViewById(R.id.listview);
        // Single-choice mode lets setItemChecked show which language is currently in use.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // initAdapter must run before setSelect, because setListviewSelected reads list and calls
        // setItemChecked on the adapter-backed ListView. Run the other way round, list would still
        // be null.
        initAdapter();
        // Runs before the click listener is attached, so checking the saved row here never
        // triggers a language change.
        setSelect();
        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removing the listener on the next line means a second tap before finish() takes
                // effect cannot set the language again.
                Logger.i("setting_module:item被点击");
                //点击一次之后就跳转
                listView.setOnItemClickListener(null);
                //用户点击中英文切换listview的item则更改系统语言为对应的语言
                SysLangEntity sysLangEntity = (SysLangEntity) parent.getAdapter().getItem(position);
                // getPosition() is the language id stored in the entity, not the row index. Row 0
                // holds id 1.
                if (sysLangEntity.getPosition() == SYS_LANG_CHINESE_POSITION) {//更改系统语言为中文
                    // The language is chosen by a display string resource, not by a locale code.
                    // Each branch passes a different resource for its id.
                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources().getString(R.string.Chinese));
                } else if (sysLangEntity.getPosition() == SYS_LANG_ENGLISH_POSITION) {//更改系统语言为英文
                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources().getString(R.string.English));
                }
                else if (sysLangEntity.getPosition()==SYS_LANG_FANTI_CHINESE_POSITION){

                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources().getString(R.string.setting_module_fanti));
                }
                else if (sysLangEntity.getPosition()==SYS_LANG_JAPANESE_POSITION){

                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources().getString(R.string.setting_module_riyu));
                }
                else if (sysLangEntity.getPosition()==SYS_LANG_HANYU_POSITION){

                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources().getString(R.string.setting_module_hanyu));
                }
                else if (sysLangEntity.getPosition()==SYS_LANG_XIBANYA_POSITION){

                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources().getString(R.string.setting_module_xibanya));
                }
                else if (sysLangEntity.getPosition()==SYS_LANG_YUENAN_POSITION){

                    LanguageUtils.setLocalSystemLanguage(getApplicationContext(), getResources().getString(R.string.setting_module_yuenanyu));
                }

                // The screen closes after any tap, even when the id matches no branch.
                finish();
            }
        });
    }






    /**
     * Supplies the layout resource id that the base activity uses for this screen.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.setting_module_first_select_language;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the base class. Nothing here rebuilds the list when the configuration
        // changes.
        super.onConfigurationChanged(newConfig);
    }

    private void initAdapter() {
        // The ids set here must match the SYS_LANG_*_POSITION constants, because both the click
        // handler and setSelect compare against them.
        list = new ArrayList<SysLangEntity>();
        // Only two rows are built, with ids 1 and 2. The handlers for ids 3 to 7 are therefore
        // never reached from this list, and setSelect checks no row for those languages.
        SysLangEntity sysLangEntity = new SysLangEntity();
        sysLangEntity.setPosition(SYS_LANG_CHINESE_POSITION);
        sysLangEntity.setImgRes(R.mipmap.flag_china);
        sysLangEntity.setName("简体中文");
        list.add(sysLangEntity);

        SysLangEntity sysLangEntity1 = new SysLangEntity();
        sysLangEntity1.setName("English");
        sysLangEntity1.setPosition(SYS_LANG_ENGLISH_POSITION);
        sysLangEntity1.setImgRes(R.mipmap.flag_english);
        list.add(sysLangEntity1);

        // The adapter holds this same list instance, so row objects read by the click handler are
        // the ones created here.
        adapter = new FirstSelectLanguageAdapter(this,list);
        listView.setAdapter(adapter);
    }

    private void setSelect(){
        //默认勾选附近已选中的item
        String languageId = PreferencesUtils.getInstances(this).getLocalLanguage();
        // Example: if the stored value equals set_en, the call is setListviewSelected(2). The loop
        // skips row 0 (id 1), finds id 2 at row 1 and checks row 1.
        if (languageId.equals(getString(R.string.set_zh))){
            setListviewSelected(SYS_LANG_CHINESE_POSITION);
        }else if (languageId.equals(getString(R.string.set_en))){
            setListviewSelected(SYS_LANG_ENGLISH_POSITION);
        }else if (languageId.equals(getString(R.string.set_zh_tw))){
            setListviewSelected(SYS_LANG_FANTI_CHINESE_POSITION);
        }else if (languageId.equals(getString(R.string.set_japan))){
            setListviewSelected(SYS_LANG_JAPANESE_POSITION);
        }else if (languageId.equals(getString(R.string.set_hanyu))){
            setListviewSelected(SYS_LANG_HANYU_POSITION);
        }else if (languageId.equals(getString(R.string.set_xibanya))){
            setListviewSelected(SYS_LANG_XIBANYA_POSITION);
        }else if (languageId.equals(getString(R.string.set_yuenanyu))){
            setListviewSelected(SYS_LANG_YUENAN_POSITION);
        }
    }

    /**
     * 设置listview指定项目被选中
     *
     * @param index 设置被选中的位置
     */
    private void setListviewSelected(int index) {
        // Rows are searched by their id rather than by index. If no row has the given id, nothing
        // is checked.
        for (int i=0;i<list.size();i++){
            // Stops at the first row whose id matches, so only one row is ever checked.
            if (list.get(i).getPosition()==index){
                // Uses the row index i, not the id, because ListView checks items by position.
                listView.setItemChecked(i,true);
                // Gives the list focus so that key navigation starts there.
                listView.requestFocus();
                break;
            }
        }
    }

}
