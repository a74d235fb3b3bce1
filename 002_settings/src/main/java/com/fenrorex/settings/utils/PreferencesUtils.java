/*
 * Stores app settings and cached records in one private SharedPreferences file, and the file name
 * and every key come from string resources. getInstances creates a single shared instance on first
 * use and then reuses it. Each getter reads one key and falls back to a fixed default. Each setter
 * opens an editor, writes, and commits synchronously. Upgrade, report and person records are
 * spread over several keys when written and rebuilt field by field into a new object when read, so
 * those getters return an object even when nothing was ever stored.
 */
package com.fenrorex.settings.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.R;
import com.fenrorex.settings.activity.personandteam.http.bean.PersonInfo;
import com.fenrorex.universal.entity.push.ReportInfo;
import com.fenrorex.upgrade.UpgradeInfo;

public class PreferencesUtils {

    private SharedPreferences preferences;

    private Context context;

    /**
     * Null until the first getInstances call; after that it holds the only instance the class
     * creates.
     */
    private static PreferencesUtils preferencesUtils = null;

    /**
     * Only the Context from the first call is kept. Later calls return the existing instance
     * without touching their argument, so a different or even null context passed later has no
     * effect.
     */
    public static PreferencesUtils getInstances(Context context) {
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils(context);
        }
        return preferencesUtils;
    }

    private PreferencesUtils(Context context) {
        super();
        this.context = context;
        // MODE_PRIVATE limits the file to this app. Every accessor below goes through this one
        // preferences object, so all keys share the same file.
        this.preferences = context.getSharedPreferences(
                context.getString(R.string.preference_playback_setting_key),
                Context.MODE_PRIVATE);
    }

    /**
     * If no language was ever saved, this returns the text of the set_zh string resource rather
     * than an empty string.
     */
    public String getLocalLanguage() {
        return preferences.getString(
                context.getString(R.string.preference_key_locallanguage),
                context.getString(R.string.set_zh));
    }


    /**
     * Logs the value and then commits synchronously, so a getLocalLanguage call made right after
     * returns the new value.
     */
    public void setLocalLanguage(String localLanguage) {
        Logger.i("localLanguage:" + localLanguage);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(
                context.getString(R.string.preference_key_locallanguage),
                localLanguage);
        editor.commit();
    }

    public void setUpgradeble(boolean upgradeble) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(
                context.getString(R.string.preference_key_upgradeble),
                upgradeble);
        editor.commit();
    }

    /**
     * Returns false until setUpgradeble has stored a value.
     */
    public boolean getUpgradeble() {
        return preferences.getBoolean(
                context.getString(R.string.preference_key_upgradeble), false);
    }

    public void setAPSSID(String ssid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(
                context.getString(R.string.preference_key_ap_name),
                ssid);
        editor.commit();
    }

    /**
     * Returns an empty string when no AP name has been stored.
     */
    public String getAPSSID() {
        return preferences.getString(
                context.getString(R.string.preference_key_ap_name),
                "");
    }

    public void setAPPWD(String pwd) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(
                context.getString(R.string.preference_key_ap_pwd),
                pwd);
        editor.commit();
    }

    public String getAPPWD() {
        return preferences
                .getString(
                        context.getString(R.string.preference_key_ap_pwd),
                        "");
    }


    /**
     * The whole value is saved as one string under its own key; nothing here parses or checks it.
     */
    public void setPasspointWifiAp(String wifiAp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(
                context.getString(R.string.setting_module_preference_key_wifi_data),
                wifiAp);
        editor.commit();
    }

    public String getPasspointWifiAp() {
        return preferences
                .getString(
                        context.getString(R.string.setting_module_preference_key_wifi_data),
                        "");
    }


    public void setAPType(int apType) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(context.getString(R.string.preference_key_ap_type),
                apType);
        editor.commit();
    }

    /**
     * Returns -1 when no AP type has been stored, which keeps "never set" apart from any stored
     * type.
     */
    public int getAPType() {
        return preferences
                .getInt(context.getString(R.string.preference_key_ap_type),
                        -1);
    }

    /**
     * A non-null record is split over four keys, and its version is saved through String.valueOf.
     * Null does not remove those keys; it overwrites them with "", -1, "" and false, all in one
     * commit.
     */
    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        if (upgradeInfo != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(
                    context.getString(R.string.preference_key_info_path),
                    upgradeInfo.getPacketPath());
            editor.putInt(
                    context.getString(R.string.preference_key_info_type),
                    upgradeInfo.getPacketType());
            editor.putString(
                    context.getString(R.string.preference_key_info_version),
                    String.valueOf(upgradeInfo.getVersion()));
            editor.putBoolean(
                    context.getString(R.string.preference_key_info_forces),
                    upgradeInfo.getForce());
            editor.commit();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(
                    context.getString(R.string.preference_key_info_path),
                    "");
            editor.putInt(
                    context.getString(R.string.preference_key_info_type),
                    -1);
            editor.putString(
                    context.getString(R.string.preference_key_info_version),
                    "");
            editor.putBoolean(
                    context.getString(R.string.preference_key_info_forces),
                    false);
            editor.commit();
        }
    }

    /**
     * Starts from a blank object built with seven empty or zero arguments, then overwrites path,
     * version, type and force from storage. Other fields keep their blank values.
     */
    public UpgradeInfo getUpgradeInfo() {
        UpgradeInfo upgradeInfo = new UpgradeInfo("", "",
                "", "", false, 0, "");
        upgradeInfo
                .setPacketPath(preferences.getString(context
                        .getString(R.string.preference_key_info_path), ""));
        upgradeInfo
                .setVersion(preferences.getString(context
                        .getString(R.string.preference_key_info_version), ""));
        // The default of 1 applies only when the key is absent. For example, after
        // setUpgradeInfo(null) the stored -1 is read back as -1, while on a file that was never
        // written the type is 1.
        upgradeInfo
                .setPacketType(preferences.getInt(context
                        .getString(R.string.preference_key_info_type), 1));
        upgradeInfo
                .setForce(preferences.getBoolean(context
                        .getString(R.string.preference_key_info_forces), false));

        return upgradeInfo;
    }

    public void SetNeedCheckUpgrade(boolean check) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(
                context.getString(R.string.preference_key_checkupgrade),
                check);
        editor.commit();
    }

    /**
     * Returns false until SetNeedCheckUpgrade has stored a value.
     */
    public boolean getNeedCheckUpgrade() {
        return preferences.getBoolean(
                context.getString(R.string.preference_key_checkupgrade), false);
    }

    /**
     * Returns an empty string when no UUID has been stored.
     */
    public String getUUID() {
        return preferences.getString(
                context.getString(R.string.preference_key_playback_local_uuid),
                "");
    }

    public void setUUID(String uuid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(
                context.getString(R.string.preference_key_playback_local_uuid),
                uuid);
        editor.commit();
    }

    /**
     * Uses its own key, separate from setUUID, so the two values never overwrite each other.
     */
    public void setHotPassWordUUID(String hotPassWordUUID) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(
                context.getString(R.string.preference_key_playback_local_password_uuid),
                hotPassWordUUID);
        editor.commit();
    }

    public String getHotPassWordUUID() {
        return preferences.getString(
                context.getString(R.string.preference_key_playback_local_password_uuid),
                "");
    }

    /**
     * With a null argument, the editor is opened but never committed, so nothing changes. This
     * differs from setUpgradeInfo, which clears its keys on null.
     */
    public void setReportInfo(ReportInfo reportInfo) {
        SharedPreferences.Editor editor = preferences.edit();
        if (reportInfo != null) {
            editor.putString(
                    context.getString(R.string.preference_key_device_bl),
                    reportInfo.getBluetooth());
            editor.putString(
                    context.getString(R.string.preference_key_device_product),
                    reportInfo.getProductModel());
            editor.putString(
                    context.getString(R.string.preference_key_device_uuid),
                    reportInfo.getUuid());
            editor.putString(
                    context.getString(R.string.preference_key_device_imei),
                    reportInfo.getIMEI());
            editor.putString(
                    context.getString(R.string.preference_key_device_imei2),
                    reportInfo.getIMEI2());
            editor.putString(
                    context.getString(R.string.preference_key_device_displayname),
                    reportInfo.getDeviceName());
            editor.putString(
                    context.getString(R.string.preference_key_device_sn),
                    reportInfo.getSerialNumber());
            // The unique identification is stored as an int, and getReportInfo reads it back with
            // -1 as the default.
            editor.putInt(
                    context.getString(R.string.preference_key_device_uid),
                    reportInfo.getUniqueIdentification());
            editor.putString(
                    context.getString(R.string.preference_key_device_wiremac),
                    reportInfo.getWiredMac());
            editor.putString(
                    context.getString(R.string.preference_key_device_wirelessMac),
                    reportInfo.getWirelessMac());
            editor.commit();
        }
    }

    /**
     * Builds a new ReportInfo on each call and fills bluetooth, both IMEIs, display name, serial
     * number, unique identification and both MACs. Strings default to "" and the unique
     * identification defaults to -1.
     */
    public ReportInfo getReportInfo() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setBluetooth(preferences.getString(context.getString(R.string.preference_key_device_bl),
                ""));
        reportInfo.setIMEI(preferences.getString(context.getString(R.string.preference_key_device_imei),
                ""));
        reportInfo.setIMEI2(preferences.getString(context.getString(R.string.preference_key_device_imei2),
                ""));
        reportInfo.setDeviceName(preferences.getString(context
                        .getString(R.string.preference_key_device_displayname),
                ""));
        reportInfo.setSerialNumber(preferences.getString(context
                        .getString(R.string.preference_key_device_sn),
                ""));
        reportInfo.setUniqueIdentification(preferences.getInt(context
                        .getString(R.string.preference_key_device_uid),
                -1));
        reportInfo.setWiredMac(preferences.getString(
                context.getString(R.string.preference_key_device_wiremac),
                ""));
        reportInfo.setWirelessMac(preferences.getString(
                context.getString(R.string.preference_key_device_wirelessMac),
                ""));
        return reportInfo;
    }

    /**
     * This key is separate from the wired and wireless MAC keys that setReportInfo writes.
     */
    public String getMACAddress() {

        return preferences
                .getString(
                        context.getString(R.string.preference_key_device_mac_address),
                        "");
    }

    public void setMACAddress(String macKey) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(
                context.getString(R.string.preference_key_device_mac_address),
                macKey);
        editor.commit();
    }


    /**
     * A null argument writes nothing. The tid is stored as a long and the language as an int, and
     * getPersonInfo reads them back with those same types.
     */
    public void setPersonInfo(PersonInfo personInfo) {
        if (personInfo != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(context
                            .getString(R.string.preference_key_person_info_tid),
                    personInfo.getTid());
            editor.putString(context
                            .getString(R.string.preference_key_person_info_headurl),
                    personInfo.getHeadUrl());
            editor.putString(context
                            .getString(R.string.preference_key_person_info_name),
                    personInfo.getNames());
            editor.putString(context
                            .getString(R.string.preference_key_person_info_title),
                    personInfo.getTitle());
            editor.putString(context
                            .getString(R.string.preference_key_person_info_company_name),
                    personInfo.getCompanyname());
            editor.putInt(context
                            .getString(R.string.preference_key_person_info_usually_language),
                    personInfo.getLanguage());
            editor.commit();
        }
    }

    /**
     * Returns a new PersonInfo on each call, with tid 0, language -1 and empty strings wherever a
     * key is absent.
     */
    public PersonInfo getPersonInfo() {
        PersonInfo personInfo = new PersonInfo();
        personInfo.setTid(preferences.getLong(context
                        .getString(R.string.preference_key_person_info_tid), 0));
        personInfo.setHeadUrl(preferences.getString(context
                        .getString(R.string.preference_key_person_info_headurl),
                ""));
        personInfo.setNames(preferences.getString(context
                        .getString(R.string.preference_key_person_info_name), ""));
        personInfo.setTitle(preferences.getString(context
                        .getString(R.string.preference_key_person_info_title), ""));
        personInfo
                .setCompanyname(preferences.getString(context
                                .getString(R.string.preference_key_person_info_company_name),
                        ""));
        personInfo
                .setLanguage(preferences
                        .getInt(context
                                .getString(R.string.preference_key_person_info_usually_language),
                                -1));
        return personInfo;
    }

    public void setPremissionRequest(
            boolean premissionRequest) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(
                context.getString(R.string.preference_request_permission_result),
                premissionRequest);
        editor.commit();
    }

    /**
     * Returns false until setPremissionRequest has stored a value.
     */
    public boolean getPremissionRequest() {
        return preferences.getBoolean(
                context.getString(R.string.preference_request_permission_result),
                false);
    }
}
