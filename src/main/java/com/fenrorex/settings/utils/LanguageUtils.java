/*
 * Switches the locale used by this app's resources or, through hidden framework calls, the
 * device's system locale, and records the choice in preferences. Saved choices are read as codes
 * "0" to "5". The overloads without a name turn that code into a localized display name and pass
 * it on to the name-based methods. Those methods match the name against string resources, apply
 * the matching Locale and store a set_* string resource as the new code. The class also wraps
 * ConfigUtils' language table for id lookups and supplies a fixed list of language ids.
 */
package com.fenrorex.settings.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.fenrorex.logger.Logger;
import com.fenrorex.moui.common.applicationServer.CommonApplication;
import com.fenrorex.settings.R;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

public class LanguageUtils{

    /**
     * 当前默认支持的语言，在切换APP语音时，会以下面的语言为准备进行切换
     *
     * @param context 上下文
     * @return String[]
     */
    public static String[] getSupportLanguage(Context context) {
        // Only two names are returned, simplified Chinese and English, and their text follows
        // whatever locale the resources hold at call time.
        return new String[]{
                context.getResources().getString(R.string.Chinese),
                context.getResources().getString(R.string.English)};
    }


    /**
     * Android7.0+ 获取设备的语言（单一语言）
     */
    @TargetApi(24)
    public static String getLocalLanguage(Context context) {
        //获取设备的语言
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // 语言 zh en 英语 等..
        return locale.getLanguage();
    }
    /**
     *  根据保存的设置改变应用语言
     * @param context
     */
    public static void setLocalLanguage(Context context) {
        // Through the name match, "0" leads to Locale.CHINA, "1" to TRADITIONAL_CHINESE, "2" to
        // ja_JP, "3" to ENGLISH, "4" to ko_KR and "5" to es_ES. Any other value, including null,
        // leaves the locale unchanged, since equals is called on the literal.
        String localLanguage = PreferencesUtils.getInstances(context).getLocalLanguage();
        if ("0".equals(localLanguage)) {
            // The overload matches this name again and then rewrites the stored code, so the
            // preference is written even though it was just read.
            setLocalLanguage(context, context.getResources().getString(R.string.Chinese));

        }else if ("1".equals(localLanguage)) {

            setLocalLanguage(context, context.getResources().getString(R.string.setting_module_fanti));


        }else if ("2".equals(localLanguage)) {

            setLocalLanguage(context, context.getResources().getString(R.string.setting_module_riyu));


        }else if ("3".equals(localLanguage)) {

            setLocalLanguage(context, context.getResources().getString(R.string.English));


        }else if ("4".equals(localLanguage)) {

            setLocalLanguage(context, context.getResources().getString(R.string.setting_module_hanyu));

        }else if ("5".equals(localLanguage)) {

            setLocalLanguage(context, context.getResources().getString(R.string.setting_module_xibanya));

        }

    }
    /**
     * 改变系统语言
     * @param context
     */
    public static void setLocalSystemTLanguage(Context context) {
        // Uses the same code table as setLocalLanguage, but each branch changes the system-wide
        // configuration through setLocalSystemLanguage instead of only this app's resources.
        String localLanguage = PreferencesUtils.getInstances(context)
                .getLocalLanguage();
        if ("0".equals(localLanguage)) {
            setLocalSystemLanguage(context, context.getResources().getString(R.string.Chinese));

        }else if ("1".equals(localLanguage)) {

            setLocalSystemLanguage(context, context.getResources().getString(R.string.setting_module_fanti));


        }else if ("2".equals(localLanguage)) {

            setLocalSystemLanguage(context, context.getResources().getString(R.string.setting_module_riyu));


        }else if ("3".equals(localLanguage)) {

            setLocalSystemLanguage(context, context.getResources().getString(R.string.English));


        }else if ("4".equals(localLanguage)) {

            setLocalSystemLanguage(context, context.getResources().getString(R.string.setting_module_hanyu));


        }else if ("5".equals(localLanguage)) {

            setLocalSystemLanguage(context, context.getResources().getString(R.string.setting_module_xibanya));


        }
    }
    /**
     * 根据输入的Language进行切换系统语言
     *
     *@param context  上下文
     */

    public static void setLocalSystemLanguage(Context context,
                                              String language) {
        // A null name throws at once rather than falling through every branch.
        if (language==null){
            throw new NullPointerException("language不能为空");
        }
        // Names are compared with resource strings resolved under the current configuration, so a
        // caller must pass the name as these resources spell it now. A name that matches no branch
        // changes neither the locale nor the preference.
        if (language.equals(
                context.getResources().getString(R.string.English))) {
            updateSystemLanguage(Locale.ENGLISH);//英文
            // The system update runs before the preference is written. updateSystemLanguage
            // catches its own failures, so the preference is saved even when the system locale did
            // not change.
            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_en));
        } else if (language.equals(
                context.getResources().getString(R.string.Chinese))) {
            updateSystemLanguage(Locale.CHINA);//简体

            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_zh));
        } else if (language.equals(context.getResources().
                getString(R.string.setting_module_fanti))) {
            updateSystemLanguage(Locale.TRADITIONAL_CHINESE);//繁体

            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_zh_tw));
        } else if (language.equals(context.getResources().
                getString(R.string.setting_module_riyu))) {
            updateSystemLanguage(new Locale("ja", "JP"));//日语

            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_japan));
        } else if (language.equals(context.getResources().
                getString(R.string.setting_module_hanyu))) {
            updateSystemLanguage(new Locale("ko", "KR"));//韩语

            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_hanyu));
        } else if (language.equals(context.getResources().
                getString(R.string.setting_module_yuenanyu))) {
            // The vi_VN branch has no counterpart in setLocalLanguage or in the code table read by
            // setLocalSystemTLanguage, so it is reached only by passing this name directly.
            updateSystemLanguage(new Locale("vi", "VN"));//越南语

            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_yuenanyu));
        } else if (language.equals(context.getResources().
                getString(R.string.setting_module_xibanya))) {
            updateSystemLanguage(new Locale("es", "ES"));//西班牙语

            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_xibanya));
        }
    }
    /**
     *
     * 根据输入的Language切换应用语言
     * @param context
     * @param language
     */
    public static void setLocalLanguage(Context context,
                                        String language) {
        if(language==null){
            throw new NullPointerException("language不能为空");
        }
        // Matches names the same way as setLocalSystemLanguage, but applies the locale only to the
        // application's Resources through updateLanguage, then stores the matching set_* code.
        if (language.equals(context.getResources().getString(R.string.English))) {
            updateLanguage(Locale.ENGLISH);//英文
            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_en));
        } else if (language.equals(context.getResources().getString(R.string.Chinese))) {
            updateLanguage(Locale.CHINA);//简体
            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_zh));
        } else if (language.equals(context.getResources().getString(R.string.setting_module_fanti))) {
            updateLanguage(Locale.TRADITIONAL_CHINESE);//繁体
            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_zh_tw));
        } else if (language.equals(context.getResources().getString(R.string.setting_module_riyu))) {
            updateLanguage(new Locale("ja", "JP"));//日语
            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_japan));
        } else if (language.equals(context.getResources().getString(R.string.setting_module_hanyu))) {
            updateLanguage(new Locale("ko", "KR"));//韩语
            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_hanyu));
        } else if (language.equals(context.getResources().getString(R.string.setting_module_xibanya))) {
            updateLanguage(new Locale("es", "ES"));//西班牙语
            PreferencesUtils.getInstances(context)
                    .setLocalLanguage(context.getString(R.string.set_xibanya));
        }
    }


    public static SparseArray<Language> getLanguages(Context context){
        // Delegates to the shared ConfigUtils instance; getLanguage checks the result for null
        // before using it.
        return ConfigUtils.INSTANCE.getLanguages(context);
    }
    /**
     * @param languageId 支持的语言ID
     */
    public static Language getLanguage(int languageId,Context context){
        SparseArray<Language> languages = getLanguages(context);
        if (languages!=null){
            // Passing null as the default makes an unknown id return null rather than throw, while
            // a missing table throws NullPointerException in the else branch.
            return languages.get(languageId, null);
        }else{
            throw new NullPointerException("");
        }
    }

    /**
     * Rewrites the locale of the application's Resources in place. LocaleList needs API 24; below
     * it the single locale is set.
     */
    @TargetApi(24)
    public static void updateLanguage(Locale locale) {
        // Works on the Resources of the application object from CommonApplication, not on any
        // context a caller holds.
        Resources res = CommonApplication.getmApplication().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // On API 24 and above, the LocaleList holds only this one locale, for example ja_JP, so
        // any secondary locales are dropped. Older versions set the single locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocales(new LocaleList(locale));
        } else {
            conf.locale = locale;
        }
        // The edited Configuration takes effect only once it is pushed back with
        // updateConfiguration, together with the current display metrics.
        res.updateConfiguration(conf, dm);
    }

    /**
     * 此处为不能使用的类  通过反射机制调用的
     * 具有局限性
     * */
    @TargetApi(24)
    public static void updateSystemLanguage(Locale locale) {
        try{
            // A null locale skips the whole switch without logging anything.
            if (locale!=null) {
                // ActivityManagerNative and IActivityManager are looked up by name because they
                // are not part of the public SDK. getDefault is static, so the class object passed
                // to invoke serves only as an ignored receiver.
                Class classActivityManagerNative = Class
                        .forName("android.app.ActivityManagerNative");
                Method getDefault = classActivityManagerNative
                        .getDeclaredMethod("getDefault");
                Object objIActivityManager = getDefault.invoke(
                        classActivityManagerNative);
                Class classIActivityManager = Class
                        .forName("android.app.IActivityManager");
                Method getConfiguration = classIActivityManager
                        .getDeclaredMethod("getConfiguration");
                // Starts from the current system configuration, so only the locale list differs
                // when it is written back.
                Configuration config = (Configuration) getConfiguration
                        .invoke(objIActivityManager);
                config.setLocales(new LocaleList(locale));

                Class[] clzParams = { Configuration.class };
                // updatePersistentConfiguration stores the changed configuration system-wide. A
                // failure, such as a refused permission, arrives as an exception caught below.
                Method updateConfiguration = classIActivityManager
                        .getDeclaredMethod("updatePersistentConfiguration",
                                clzParams);
                updateConfiguration.invoke(objIActivityManager,
                        config);
            }
        }catch (Exception e){
            // Every exception, from a missing class to a refused call, ends here with only an info
            // log, so callers never learn whether the switch happened.
            Logger.i("setting_module:系统语言切换失败");
        }
    }

    public static ArrayList<Integer> getRecordLangIds(Context mContext){
        // A new list is built on each call, so a caller may change its copy freely. The order is
        // fixed and not sorted; for example, 87 comes before 30.
        ArrayList<Integer> langIds = new ArrayList<>();
        // Three ids come from string resources parsed with Integer.parseInt, which throws
        // NumberFormatException if such a resource is not a whole number. The list holds 72
        // entries in all.
        langIds.add(Integer.parseInt(mContext.getString(R.string.chat_lang_zh_id)));
        langIds.add(1); langIds.add( Integer.parseInt(mContext.getString(R.string.chat_lang_en_id)));
        langIds.add(4); langIds.add(5); langIds.add(6); langIds.add(7); langIds.add(9); langIds.add(10); langIds.add(11);
        langIds.add(12);
        langIds.add(13);
        langIds.add(14);
        langIds.add(16);
        langIds.add(17); langIds.add( Integer.parseInt(mContext.getString(R.string.chat_lang_jp_id))); langIds.add(19); langIds.add(20);
        langIds.add(21);
        langIds.add(22); langIds.add(23); langIds.add(24); langIds.add(25); langIds.add(87); langIds.add(30); langIds.add(61);
        langIds.add(59);
        langIds.add(64);
        langIds.add(76);
        langIds.add(27);
        langIds.add(92);
        langIds.add(86);
        langIds.add(28);
        langIds.add(113);
        langIds.add(114); langIds.add(117); langIds.add(118); langIds.add(33); langIds.add(119);
        langIds.add(34);
        langIds.add(35); langIds.add(36); langIds.add(47); langIds.add(53); langIds.add(55); langIds.add(57);  langIds.add(121);
        langIds.add(122);
        langIds.add(111);
        langIds.add(60);
        langIds.add(112);
        langIds.add(62);
        langIds.add(63);
        langIds.add(124);
        langIds.add(125);
        langIds.add(127); langIds.add(128); langIds.add(65); langIds.add(66); langIds.add(67); langIds.add(68);
        langIds.add(69);
        langIds.add(70);
        langIds.add(71);
        langIds.add(72);
        langIds.add(73);
        langIds.add(77);
        langIds.add(78);
        langIds.add(80);
        langIds.add(81);
        langIds.add(83); langIds.add(84);
        return langIds;
    }
}
