/*
 * Lets the user edit a profile made of a head portrait, name, position and usual language, and
 * save it to a server. initData binds the views, starts the GetPersonInfo fetch and wires every
 * clickable view to onClick, which routes by view id. The fetched PersonInfo fills the form
 * through setContent and is the baseline that checkHasChanged compares against, so a save request
 * goes out only when something differs. A portrait change runs as a chain: permission check,
 * TakePhotoAndCropActivity for a result, then an upload whose returned URL is kept in
 * pictureUploadUrl for the next save. The language picker returns an id that replaces
 * usuallyLanguage.
 */
package com.fenrorex.settings.activity.personandteam;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenrorex.logger.Logger;
import com.fenrorex.moui.common.utils.KeyBoardUtils;
import com.fenrorex.settings.Constants;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.personandteam.http.GetPersonInfo;
import com.fenrorex.settings.activity.personandteam.http.SetPersonalInfo;
import com.fenrorex.settings.activity.personandteam.http.UploadPicture;
import com.fenrorex.settings.activity.personandteam.http.bean.PersonInfo;
import com.fenrorex.settings.activity.personandteam.http.bean.UploadPictureEntity;
import com.fenrorex.settings.utils.FileUtils;
import com.fenrorex.settings.utils.LanguageUtils;
import com.fenrorex.settings.utils.PermissionUtil;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.travel3.common.activity.BaseActivity;
import com.fenrorex.travel3.common.mvp.IPresenter;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Set edit personal information page
 */
public class SetPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView title;
    private ImageView iv_head_portrait;
    private EditText et_name;
    private EditText et_position;
    private TextView tv_languages;
    private TextView tv_save_btn;
    private TextView tv_select_take_photo;/*拍照选项*/
    private TextView tv_select_cancel;/*取消拍照*/
    private TextView tv_shadow;/*阴影*/
    private LinearLayout ll_take_picture_layout;/*拍照选项布局*/
    private RelativeLayout rl_select_language;/*选择语言*/
    private RelativeLayout rl_whole_layout;/*整体布局*/
    private SetPersonalInfo setPersonalInfo;
    private GetPersonInfo getPersonInfo;
    /**
     * Server copy of the profile. It stays null until GetPersonInfo succeeds, and while it is null
     * a save creates a record with tid 0 instead of updating one.
     */
    private PersonInfo personInfo;

    /**
     * Language sent on save. It comes from the fetched profile or the picker result, and
     * setPersonInfo fills it if it is still null.
     */
    private Language usuallyLanguage;

    //Take photo the accordant variables
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * The full set passed to requestPermissions. onRequestPermissionsResult opens the camera only
     * when none of these is denied.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code that ties requestPermissions to onRequestPermissionsResult, which ignores any
     * other code.
     */
    private final int mRequestManiCode = 100;
    private UploadPicture uploadPicture;
    /**
     * Local file to upload, copied from initPhotoFilePath when the capture activity returns OK.
     */
    private String pictureUrl;
    /**
     * Path handed to the capture activity. It must stay set until onActivityResult reads it back.
     */
    private String initPhotoFilePath;

    @Override
    public IPresenter initPresenter() {
        // No presenter; the http helpers are called directly from this activity.
        return null;
    }

    @Override
    public int initContextView(@Nullable Bundle savedInstanceState) {
        return R.layout.person_and_team_set_info_layout;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Views are bound first because the fetch callback writes into et_name, et_position and
        // tv_languages.
        tv_back = findViewById(R.id.tv_setting_titlebar_back);
        title = findViewById(R.id.tv_setting_title_bar_title);
        iv_head_portrait = findViewById(R.id.iv_set_info_head_portrait);
        et_name = findViewById(R.id.et_personal_name);
        et_position = findViewById(R.id.et_position);
        tv_languages = findViewById(R.id.tv_languages);
        rl_select_language = findViewById(R.id.rl_set_info_select_usually_language);
        tv_save_btn = findViewById(R.id.tv_save_and_back);

        ll_take_picture_layout = (LinearLayout) findViewById(R.id.ll_set_info_bottom_take_picture_layout);/*拍照布局*/
        tv_select_take_photo = findViewById(R.id.tv_set_info_take_picture);
        tv_select_cancel = findViewById(R.id.tv_set_info_cancel_take_photo);
        tv_shadow = findViewById(R.id.tv_set_info_shadow);
        rl_whole_layout = findViewById(R.id.rl_set_info_whole_layout);

        title.setText(getString(R.string.set_person_info));
        //Initialize the get personal information object
        getPersonInfo = new GetPersonInfo();
        //Initialize the save personal information object
        setPersonalInfo = new SetPersonalInfo();
        //Initialize the upload picture
        uploadPicture = new UploadPicture();
        // The fetch is asynchronous and the listeners below are attached before it returns, so a
        // save can run while personInfo is still null.
        getPersonalInfo();
        // The photo sheet and its shadow start hidden.
        takePictureVisible(false);
        editTextInputText();

        tv_back.setOnClickListener(this);
        iv_head_portrait.setOnClickListener(this);
        tv_save_btn.setOnClickListener(this);
        rl_select_language.setOnClickListener(this);
        tv_select_take_photo.setOnClickListener(this);
        tv_select_cancel.setOnClickListener(this);
        tv_shadow.setOnClickListener(this);
        rl_whole_layout.setOnClickListener(this);
    }

    /**
     * 输入框字数限制
     */
    private void editTextInputText() {
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the overflow back to TEXT_LIMIT characters. For a limit of 20 and 23 typed
                // characters, delete(20, 23) keeps the first 20, and the caret then moves to the
                // end.
                if (et_name.length() > Constants.TEXT_LIMIT) {
                    ToastUtils.getInstance(SetPersonInfoActivity.this).showToast(getString(R.string.text_limit_hint), Toast.LENGTH_SHORT);
                    int index = et_name.length();
                    s.delete(Constants.TEXT_LIMIT, index);
                    // setText fires this watcher again, but the text is now at the limit, so the
                    // branch is skipped and no loop follows.
                    et_name.setText(s);
                    et_name.setSelection(et_name.length());
                }
            }
        });

        et_position.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (et_position.length() > Constants.TEXT_LIMIT) {
                    ToastUtils.getInstance(SetPersonInfoActivity.this).showToast(getString(R.string.text_limit_hint), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_position.length() > Constants.TEXT_LIMIT) {
                    ToastUtils.getInstance(SetPersonInfoActivity.this).showToast(getString(R.string.text_limit_hint), Toast.LENGTH_SHORT);
                    // Unlike the name field, the caret stays where it was, clamped to the new
                    // length. For a limit of 20 and 25 characters, a caret at 15 stays at 15 and a
                    // caret at 25 becomes 20.
                    int selectIndex = et_position.getSelectionEnd();
                    int index = et_position.length();
                    s.delete(Constants.TEXT_LIMIT, index);
                    et_position.setText(s);
                    et_position.setSelection(Math.min(selectIndex, et_position.length()));
                }
            }
        });
    }

    /**
     * Set content
     */
    private void setContent() {
        // A null profile leaves the form as it is.
        if (personInfo == null) {
            return;
        }
        // An empty head URL falls back to the bundled default image.
        if (!TextUtils.isEmpty(personInfo.getHeadUrl())) {
            if (!isFinishing() || !isDestroyed()) {
                Glide.with(this).load(personInfo.getHeadUrl()).into(iv_head_portrait);
            }
        } else {
            iv_head_portrait.setImageResource(R.mipmap.img_default_head_portrait);
        }
        // An empty name or title leaves whatever text the field already holds.
        if (!TextUtils.isEmpty(personInfo.getNames())) {
            et_name.setText(personInfo.getNames());
            //Set edit cursor to the last
            et_name.setSelection(et_name.length());
        }
        if (!TextUtils.isEmpty(personInfo.getTitle())) {
            et_position.setText(personInfo.getTitle());
        }

        // Shows the profile's language, or the fallback chosen by getUsuallyLanguage.
        tv_languages.setText(getUsuallyLanguage().getName());
    }

    /**
     * Get personal information
     */
    private void getPersonalInfo() {
        // Offline, no request is sent, and hideLoading runs so no indicator is left on screen.
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            hideLoading();
            return;
        }
        showLoading();
        getPersonInfo.getPersonalInfo(this, new GetPersonInfo.GetInfoCallBack() {
            @Override
            public void onSuccess(PersonInfo info) {
                // The callback can arrive after the activity is closing, so it does not touch the
                // views in that case.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                personInfo = info;
                setContent();
                // Set after setContent, so a language picked before the fetch returns is replaced
                // here by the profile's language.
                usuallyLanguage = getUsuallyLanguage();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // The server's error text is shown as it is.
                ToastUtils.getInstance(SetPersonInfoActivity.this).showToast(error, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected String initTitle() {
        // The base class gets no title; initData sets the title bar text itself.
        return null;
    }

    @Override
    public void onClick(View v) {
        // This activity is the single listener for all eight clickable views, so the view id picks
        // the action.
        int id = v.getId();
        if (id == R.id.tv_setting_titlebar_back) {//Return

            finish();

        } else if (id == R.id.iv_set_info_head_portrait) {//Head portrait

            // Both fields' keyboards are closed before the photo sheet is shown.
            KeyBoardUtils.closeKeybord(et_name, this);/*失去焦点键盘收起*/
            KeyBoardUtils.closeKeybord(et_position, this);/*失去焦点键盘收起*/
            takePictureVisible(true);
        } else if (id == R.id.rl_set_info_select_usually_language) {//Select usually language

            Intent intent = new Intent(this, SelectUsuallyLanguageActivity.class);
            // The current language id is passed only when it is known. The recorded ids always go
            // along under EXTRA_ALL_LANGUAGE_ID.
            if (usuallyLanguage != null) {
                intent.putExtra(SelectUsuallyLanguageActivity.EXTRA_SELECTED_LANGUAGE_ID, usuallyLanguage.getId());
            }
            intent.putIntegerArrayListExtra(SelectUsuallyLanguageActivity.EXTRA_ALL_LANGUAGE_ID, LanguageUtils.getRecordLangIds(this));
            // The chosen id comes back in onActivityResult under REQUEST_CODE_LANGUAGE.
            startActivityForResult(intent, Constants.REQUEST_CODE_LANGUAGE);
        } else if (id == R.id.tv_save_and_back) {//Save and back
            saveAndBack();


        } else if (id == R.id.tv_set_info_take_picture) {//拍照
            // The sheet closes at once, whether the camera or a permission dialog follows.
            takePhoto();
            takePictureVisible(false);
        } else if (id == R.id.tv_set_info_cancel_take_photo) {//取消拍照
            takePictureVisible(false);
        } else if (id == R.id.tv_set_info_shadow) {//阴影
            takePictureVisible(false);
        } else if (id == R.id.rl_set_info_whole_layout) {
            KeyBoardUtils.closeKeybord(et_name, this);/*失去焦点键盘收起*/
            KeyBoardUtils.closeKeybord(et_position, this);/*失去焦点键盘收起*/
        }
    }

    //选择拍照界面
    private void takePictureVisible(boolean photoClick) {
        if (photoClick) {
            ll_take_picture_layout.setVisibility(View.VISIBLE);
            tv_shadow.setVisibility(View.VISIBLE);
        } else {
            ll_take_picture_layout.setVisibility(View.GONE);
            tv_shadow.setVisibility(View.GONE);
        }
    }

    /**
     * Save and back
     */
    private void saveAndBack() {
        // A name that is blank after trimming stops the save. The text actually sent is the
        // untrimmed field text.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance(SetPersonInfoActivity.this).showToast(getString(R.string.name_can_not_null), Toast.LENGTH_SHORT);
                }
            });
            return;
        }

        // An unchanged form closes without a request and without setting a result.
        if (checkHasChanged()) {
            //Save to server
            showLoading();
            // With no fetched profile the save runs in create mode; otherwise it updates the
            // existing record.
            if (personInfo != null) {
                setPersonInfo(false);
            } else {
                setPersonInfo(true);
            }
        } else {
            finish();
        }

    }

    //拍照
    private void takePhoto() {
        // Only the camera permission is checked here. If it is missing, the flow goes through
        // initPermission, and the camera opens later from onRequestPermissionsResult.
        if (!PermissionUtil.hasSelfPermission(this, Manifest.permission.CAMERA)) {
            initPermission();
        } else if (!FileUtils.existsFile(Constants.PATH_FILE_ADDRESS)) {
            try {
                CreateText(Constants.PATH_FILE_ADDRESS);
            } catch (IOException e) {
                e.printStackTrace();
            }
            intoPhotoPage();
        } else {
            intoPhotoPage();
        }
    }

    //进入照相页面
    private void intoPhotoPage() {
        Intent intent = new Intent(this, TakePhotoAndCropActivity.class);
        // A timestamped name gives every capture its own file. The same path is read back in
        // onActivityResult for REQUEST_CODE_TAKE_PHOTO.
        initPhotoFilePath = Constants.PATH_FILE_ADDRESS + "/" + System.currentTimeMillis() + ".jpg";
        intent.putExtra(TakePhotoAndCropActivity.EXTRA_TAKE_PHOTO_PATH, initPhotoFilePath);
        startActivityForResult(intent, Constants.REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Set person information to service.
     */
    private void setPersonInfo(boolean isCreate) {
        // Offline, the save is dropped and the loading indicator shown by saveAndBack is hidden.
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            hideLoading();
            return;
        }
        // tid 0 goes with a missing profile, matching the create case.
        Long tid;
        if (personInfo != null) {
            tid = personInfo.getTid();
        } else {
            tid = 0L;
        }
        String imgUrl = "";
        // A newly uploaded URL wins. Otherwise the existing head URL is sent again so the portrait
        // is kept, and with neither an empty string is sent.
        if (TextUtils.isEmpty(pictureUploadUrl)) {
            if (personInfo != null && !TextUtils.isEmpty(personInfo.getHeadUrl())) {
                imgUrl = personInfo.getHeadUrl();
            }
        } else {
            imgUrl = pictureUploadUrl;
        }

        // Covers the case where neither the fetch nor the picker has set a language yet.
        if (usuallyLanguage == null) {
            usuallyLanguage = getUsuallyLanguage();
        }
        setPersonalInfo.savePersonalInfo(this, isCreate, tid, imgUrl, et_name.getText().toString(),
                et_position.getText().toString(), usuallyLanguage.getId(), new SetPersonalInfo.SaveInfoCallBack() {
                    @Override
                    public void onSuccess() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        hideLoading();
                        ToastUtils.getInstance(SetPersonInfoActivity.this).showToast(getString(R.string.save_success));
                        // RESULT_OK tells the calling screen the profile was saved.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(String error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        hideLoading();
                        // The screen stays open so the user can try again.
                        ToastUtils.getInstance(SetPersonInfoActivity.this).showToast(getString(R.string.save_failed), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Remote URL from the last successful upload, where empty means no new portrait.
     * checkHasChanged counts any non-empty value as a change.
     */
    private String pictureUploadUrl = "";

    /**
     * Upload picture
     */
    private void uploadPicture() {
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            hideLoading();
            return;
        }
        // Without a local path no upload is started.
        if (TextUtils.isEmpty(pictureUrl)) {
            return;
        }
        uploadPicture.uploadPicture(new File(pictureUrl), new UploadPicture.UploadPictureCallBack() {
            @Override
            public void onUploadSuccess(UploadPictureEntity entity) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // A save made before this callback arrives still sees the earlier value of
                // pictureUploadUrl, so it does not carry this picture.
                pictureUploadUrl = entity.getFileUrl();
                Logger.i("upload picture success:" + pictureUploadUrl);
            }

            @Override
            public void onUploadFailed(int error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtils.getInstance(SetPersonInfoActivity.this).showToast(getString(R.string.upload_picture_fail), Toast.LENGTH_SHORT);
                // Restore the previous head portrait on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Replaces the local preview set in onActivityResult with the server
                        // portrait, or with the default image when there is none.
                        if (personInfo != null && !TextUtils.isEmpty(personInfo.getHeadUrl())) {
                            Glide.with(SetPersonInfoActivity.this).load(personInfo.getHeadUrl()).into(iv_head_portrait);
                        } else {
                            Glide.with(SetPersonInfoActivity.this).load(R.mipmap.img_default_head_portrait).into(iv_head_portrait);
                        }
                    }
                });


            }
        });
    }

    /**
     * 申请拍照所需权限
     */
    private void initPermission() {
        // Rebuilt on each call so it holds only the permissions that are still missing.
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // The whole permissions array is requested once at least one entry is missing.
            ActivityCompat.requestPermissions(this, permissions, mRequestManiCode);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_LANGUAGE comes from the language picker. A missing id defaults to 0 before
        // the lookup.
        if (requestCode == Constants.REQUEST_CODE_LANGUAGE && resultCode == RESULT_OK) {
            int languageId = data.getIntExtra(SelectUsuallyLanguageActivity.EXTRA_SELECTED_LANGUAGE_ID, 0);
            // usuallyLanguage takes the lookup result even when it is null, but
            // showUsuallyLanguage changes the label only for a found language.
            usuallyLanguage = LanguageUtils.getLanguage(languageId, this);
            showUsuallyLanguage(usuallyLanguage);
        } else if (requestCode == Constants.REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
            // The upload and the local preview start together, so the preview shows the file
            // before the server confirms it.
            pictureUrl = initPhotoFilePath;
            showLoading();
            uploadPicture();
            Glide.with(this).load(initPhotoFilePath).into(iv_head_portrait);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        if (mRequestManiCode == requestCode) {
            // Any single denied entry is enough to show the failure toast instead of opening the
            // camera.
            for (int i = 0; i < grantResults.length; i++) {
                // A single denial shows the failure toast, and the camera opens only when every
                // result is granted.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                ToastUtils.getInstance(this).showToast(getString(R.string.photo_manifest_request_fail), Toast.LENGTH_SHORT);
            } else {
                //全部权限通过，可以进行下一步操作。。。
                intoPhotoPage();
            }
        }
    }

    /**
     * Makes sure the directory at path exists, then creates an empty my_head.png under
     * PATH_FILE_ADDRESS. That file name and folder stay fixed whatever path is passed in.
     */
    public void CreateText(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String filenameTemp = Constants.PATH_FILE_ADDRESS + "/my_head.png";
        File file_head = new File(filenameTemp);
        if (!file_head.exists()) {
            try {
                file_head.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the profile's language id and falls back to the id stored in chat_lang_zh_id when
     * there is no profile or LanguageUtils finds no match.
     */
    public Language getUsuallyLanguage() {
        Language language = null;
        if (personInfo != null) {
            language = LanguageUtils.getLanguage(personInfo.getLanguage(), this);
        }
        if (language == null) {
            // The resource string must parse as an integer, or parseInt throws
            // NumberFormatException.
            language = LanguageUtils.getLanguage(Integer.parseInt(getString(R.string.chat_lang_zh_id)), this);
        }
        return language;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    private void showUsuallyLanguage(Language language) {
        if (language == null) {
            return;
        }
        tv_languages.setText(language.getName());
    }

    /**
     * A change means the name, title or shown language name differs, or an upload has finished;
     * without a fetched profile every save counts as a change. Example: a profile title of null
     * with an empty field gives "".equals(null) as false, so the form counts as changed.
     */
    private boolean checkHasChanged() {
        if (personInfo != null) {
            Language language = getUsuallyLanguage();
            // The language is compared by its displayed name against the profile's language, not
            // by id.
            if (et_name.getText().toString().equals(personInfo.getNames()) && et_position.getText().toString().equals(personInfo.getTitle())
                    && tv_languages.getText().toString().equals(language.getName()) && TextUtils.isEmpty(pictureUploadUrl)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
