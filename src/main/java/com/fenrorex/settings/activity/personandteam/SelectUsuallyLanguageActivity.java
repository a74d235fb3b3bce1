/*
 * Shows a list of languages to pick from, marks the one whose id came in through
 * EXTRA_SELECTED_LANGUAGE_ID, and returns the picked id under that same extra key. The rows come
 * from the caller's EXTRA_ALL_LANGUAGE_ID list when it is non-empty, and otherwise from every
 * language ConfigUtils returns. Tapping a row ends the page with RESULT_OK, while the back button
 * ends it with RESULT_CANCELED.
 */
package com.fenrorex.settings.activity.personandteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.personandteam.adapter.SelectUsuallyLanguageAdapter;
import com.fenrorex.settings.activity.personandteam.http.bean.UsuallyLanguageItem;
import com.fenrorex.settings.view.ScrollListView;
import com.fenrorex.travel3.common.activity.BaseActivity;
import com.fenrorex.travel3.common.mvp.IPresenter;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SelectUsuallyLanguageActivity extends BaseActivity implements  View.OnClickListener{

    /**
     * The same key carries the preselected id in and the chosen id back out.
     */
    public static final String EXTRA_SELECTED_LANGUAGE_ID ="extra_selected_language_id";
    public static final String EXTRA_ALL_LANGUAGE_ID ="extra_all_language_id";

    private TextView tv_back, title;
    private ScrollListView listView;
    private SelectUsuallyLanguageAdapter adapter;
    private List<UsuallyLanguageItem> languageItems;

    @Override
    public IPresenter initPresenter() {
        return null;
    }

    @Override
    public int initContextView(@Nullable Bundle savedInstanceState) {
        return R.layout.select_usually_language_layout;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        tv_back = (TextView) findViewById(R.id.tv_setting_titlebar_back);
        title = (TextView) findViewById(R.id.tv_setting_title_bar_title);
        listView = (ScrollListView) findViewById(R.id.lv_usually_language_list);

        Intent intent =getIntent();
        // The default 0 marks a row only if some language has id 0.
        int checkId=intent.getIntExtra(EXTRA_SELECTED_LANGUAGE_ID,0);
        ArrayList<Integer> allLangs=intent.getIntegerArrayListExtra(EXTRA_ALL_LANGUAGE_ID);

        title.setText(getText(R.string.select_usually_language));
        languageItems=new ArrayList<>();

        List<UsuallyLanguageItem> items;
        // A null or empty id list falls back to the full configured set.
        if(allLangs!=null&&allLangs.size()>0){
            items=getAllLanguage(this,allLangs,checkId);
        }else{
            items=getAllLanguage(checkId);
        }

        // getAllLanguage(int) returns null when no languages are configured
        if(items!=null){
            languageItems.addAll(items);
        }
        adapter = new SelectUsuallyLanguageAdapter(this, languageItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the item's id goes into the result, not its name or other fields.
                UsuallyLanguageItem item= (UsuallyLanguageItem) adapter.getItem(position);
                Logger.i("select usually language : "+item.getName());

                Intent data=new Intent();
                data.putExtra(EXTRA_SELECTED_LANGUAGE_ID,item.getId());

                setResult(RESULT_OK,data);
                finish();
            }
        });
        tv_back.setOnClickListener(this);
    }


    @Override
    protected String initTitle() {
        return null;
    }

    /**
     * Left empty; the list is built directly in initData with no request to wait on.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_setting_titlebar_back) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Walks the SparseArray by index, which follows ascending key order, and skips null entries.
     * It returns null instead of an empty list when no languages exist, which initData checks for.
     */
    private List<UsuallyLanguageItem> getAllLanguage(int checkId){
        List<UsuallyLanguageItem> items=null;
        SparseArray<Language> languages= ConfigUtils.INSTANCE.getLanguages(this);
        int count= (languages==null)? 0:languages.size();
        if (count>0){
            items=new ArrayList<>();
            for (int i=0;i<count;i++){
                Language language=languages.valueAt(i);
                if(language!=null){
                    UsuallyLanguageItem item= toItem(language,language.getId()==checkId);
                    item.setType(0);
                    items.add(item);

                }
            }
        }
        return items;
    }

    /**
     * Returns null for a null language; both callers check for null first, so their setType calls
     * always get an item.
     */
    private UsuallyLanguageItem toItem(Language l,boolean isCheck){
        UsuallyLanguageItem item=null;
        if(l!=null){
            item =new UsuallyLanguageItem(l.getId(),l.getName(),l.getSubname(),isCheck);
        }
        return item;
    }

    /**
     * Keeps the caller's order and drops ids that ConfigUtils has no language for. It never
     * returns null, and duplicate ids produce duplicate rows.
     */
    private List<UsuallyLanguageItem> getAllLanguage(Context c,ArrayList<Integer> allLang,int checkId){
        List<UsuallyLanguageItem> items=new ArrayList<>();

        if(allLang!=null){
            for(Integer langid:allLang){
                Language language=ConfigUtils.INSTANCE.getLanguage(c,langid);

                if(language!=null){
                    UsuallyLanguageItem item= toItem(language,language.getId()==checkId);
                    item.setType(0);
                    items.add(item);
                }
            }
        }

        return items;
    }
}
