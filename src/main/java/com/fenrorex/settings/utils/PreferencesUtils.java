/*
 * Keeps app settings in one private SharedPreferences file, reached through a lazily created
 * shared instance. Each setter opens an editor, writes one or more keys and commits. Each getter
 * reads with a fixed default, so a value that was never saved comes back as that default instead
 * of null. Key names are looked up from string resources on every call, so the resource strings
 * must stay stable or saved values are lost. Upgrade, report and person data are stored flattened
 * as several keys and rebuilt into new objects on each read.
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
     * The instance is created on the first call and returned on every later call. Only the first
     * caller's context is kept; contexts passed in later calls are ignored.
     */
    public static PreferencesUtils getInstances(Context context) {
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils(context);
        }
        return preferencesUtils;
    }

    /**
     * This static field is shared by all callers and lives as long as the class stays loaded.
     */
    private static PreferencesUtils preferencesUtils;

    private PreferencesUtils(Context context) {
        this.context = context;
        // The file name comes from a resource string, and MODE_PRIVATE keeps the file readable
        // only by this app.
        preferences = context.getSharedPreferences(context.getString(R.string.preference_playback_setting_key),
                Context.MODE_PRIVATE);
    }

    /**
     * 获取本地语言
     **/
    public String getLocalLanguage() {
        // When no language has been saved, this returns the resource string set_zh rather than an
        // empty string.
        return preferences.getString(context.getString(R.string.preference_key_locallanguage), context.getString(R.string.set_zh));
    }

    /**
     * 设置本地语言
     **/
    public void setLocalLanguage(String localLanguage) {
        Logger.i("localLanguage:" + localLanguage);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.preference_key_locallanguage), localLanguage);
        // commit writes to storage synchronously before returning, unlike apply, so the value has
        // been persisted once this method ends.
        editor.commit();
    }

    /**
     * 设置是否可以显示版本升级
     **/
    public void setUpgradeble(boolean isUpgradeble) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.preference_key_upgradeble), isUpgradeble);
        editor.commit();
    }

    /**
     * 获取是否可以显示版本升级
     **/
    public boolean getUpgradeble() {
        // An unset flag reads as false, so upgrade display stays off until it is explicitly
        // enabled.
        return preferences.getBoolean(context.getString(R.string.preference_key_upgradeble), false);
    }

    /**
     * 保存当前连接点SSID
     **/
    public void setAPSSID(String SSID) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.preference_key_ap_name), SSID);
        editor.commit();
    }

    /**
     * 获取当前连接热点
     **/
    public String getAPSSID() {
        // An empty string means no SSID has been saved.
        return preferences.getString(context.getString(R.string.preference_key_ap_name), "");
    }

    /**
     * 设置连接点的密码
     **/
    public void setAPPWD(String pwd) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.preference_key_ap_pwd), pwd);
        editor.commit();
    }

    /**
     * 获取热点链接密码
     **/
    public String getAPPWD() {
        // Reads the password stored by setAPPWD, or an empty string if none has been saved.
        return preferences.getString(context.getString(R.string.preference_key_ap_pwd), "");
    }

    /**
     * 设置WIFI热点
     **/
    public void setPasspointWifiAp(String passpointWifiAp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.setting_module_preference_key_wifi_data), passpointWifiAp);
        editor.commit();
    }

    /**
     * 获取WIFI热点
     **/
    public String getPasspointWifiAp() {
        // Returns the saved Wi-Fi hotspot string exactly as stored; this class does not parse it.
        return preferences.getString(context.getString(R.string.setting_module_preference_key_wifi_data), "");
    }

    /**
     * 设置当前热点类型
     **/
    public void setAPType(int type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(context.getString(R.string.preference_key_ap_type), type);
        editor.commit();
    }

    /**
     * 获取当前热点类型
     **/
    public int getAPType() {
        // -1 is returned when no hotspot type has been stored.
        return preferences.getInt(context.getString(R.string.preference_key_ap_type), -1);
    }

    /**
     * 存储升级信息
     **/
    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        // A null argument resets all four upgrade keys: the path and version become empty, the
        // type becomes -1 and the force flag becomes false.
        if (upgradeInfo != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(context.getString(R.string.preference_key_info_path), upgradeInfo.getPacketPath());
            editor.putInt(context.getString(R.string.preference_key_info_type), upgradeInfo.getPacketType());
            // The version is saved as a string through String.valueOf, and getUpgradeInfo reads it
            // back as a string.
            editor.putString(context.getString(R.string.preference_key_info_version), String.valueOf(upgradeInfo.getVersion()));
            editor.putBoolean(context.getString(R.string.preference_key_info_forces), upgradeInfo.getForce());
            editor.commit();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(context.getString(R.string.preference_key_info_path), "");
            editor.putInt(context.getString(R.string.preference_key_info_type), -1);
            editor.putString(context.getString(R.string.preference_key_info_version), "");
            editor.putBoolean(context.getString(R.string.preference_key_info_forces), false);
            editor.commit();
        }

    }

    /**
     * 获取保存的升级信息
     **/
    public UpgradeInfo getUpgradeInfo() {

        // The constructor arguments are only placeholders; all four stored fields are overwritten
        // just below.
        UpgradeInfo upgradeInfo = new UpgradeInfo("", "", "", "", false, 0, "");
        upgradeInfo.setPacketPath(preferences.getString(context.getString(R.string.preference_key_info_path), ""));
        upgradeInfo.setVersion(preferences.getString(context.getString(R.string.preference_key_info_version), ""));
        // The default type here is 1, while a null reset writes -1. So a type that was never saved
        // reads as 1, but after setUpgradeInfo(null) it reads as -1.
        upgradeInfo.setPacketType(preferences.getInt(context.getString(R.string.preference_key_info_type), 1));
        upgradeInfo.setForce(preferences.getBoolean(context.getString(R.string.preference_key_info_forces), false));
        return upgradeInfo;

    }

    /**
     * 设置是否需要核对当前的版本信息
     **/
    public void SetNeedCheckUpgrade(boolean isNeedCheckUpgrade) {
        // Stores the flag under the check-upgrade key; getNeedCheckUpgrade reads it back as false
        // if it was never set.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.preference_key_checkupgrade), isNeedCheckUpgrade);
        editor.commit();

    }

    /**
     * 获取当前是否需要核对当前的版本信息
     **/
    public boolean getNeedCheckUpgrade() {
        return preferences.getBoolean(context.getString(R.string.preference_key_checkupgrade), false);
    }

    /**
     * 获取当前保存的UUID信息
     **/
    public String getUUID() {
        // Returns the saved UUID, or an empty string if none has been saved.
        return preferences.getString(context.getString(R.string.preference_key_playback_local_uuid), "");
    }

    /**
     * 设置UUID信息
     **/
    public void setUUID(String uuid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.preference_key_playback_local_uuid), uuid);
        editor.commit();
    }

    /**
     * 设置当前热点密码的UUID信息
     **/
    public void setHotPassWordUUID(String uuid) {
        SharedPreferences.Editor editor = preferences.edit();
        // Kept under a separate key from setUUID, so the two UUIDs never overwrite each other.
        editor.putString(context.getString(R.string.preference_key_playback_local_password_uuid), uuid);
        editor.commit();
    }

    /**
     * 获取当前热点密码的UUID信息
     **/
    public String getHotPassWordUUID() {
        return preferences.getString(context.getString(R.string.preference_key_playback_local_password_uuid), "");
    }

    /**
     * 设置上传信息
     *
     * @param reportInfo 上报信息数据
     **/
    public void setReportInfo(ReportInfo reportInfo) {
        // When reportInfo is null, the editor is opened but never committed, so the stored device
        // fields stay unchanged. This differs from setUpgradeInfo and setPersonInfo, which reset
        // their keys on null.
        android.content.SharedPreferences.Editor editor = preferences.edit();
        if (reportInfo != null) {
            editor.putString(context.getString(R.string.preference_key_device_bl), reportInfo.getBluetooth());
            editor.putString(context.getString(R.string.preference_key_device_product), reportInfo.getProductModel());
            editor.putString(context.getString(R.string.preference_key_device_uuid), reportInfo.getUuid());
            editor.putString(context.getString(R.string.preference_key_device_imei), reportInfo.getIMEI());
            editor.putString(context.getString(R.string.preference_key_device_imei2), reportInfo.getIMEI2());
            editor.putString(context.getString(R.string.preference_key_device_displayname), reportInfo.getDeviceName());
            editor.putString(context.getString(R.string.preference_key_device_sn), reportInfo.getSerialNumber());
            // The unique identification is the only integer field here. getReportInfo reads it
            // with a default of -1.
            editor.putInt(context.getString(R.string.preference_key_device_uid), reportInfo.getUniqueIdentification());
            editor.putString(context.getString(R.string.preference_key_device_wiremac), reportInfo.getWiredMac());
            editor.putString(context.getString(R.string.preference_key_device_wirelessMac), reportInfo.getWirelessMac());
            editor.commit();
        }
    }

    /**
     * 获取上报信息对象
     **/
    public ReportInfo getReportInfo() {
        // A new object is built on every call and never returns null. Fields that were never saved
        // come back as empty strings, and the unique identification as -1.
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setBluetooth(preferences.getString(context.getString(R.string.preference_key_device_bl), ""));
        reportInfo.setProductModel(preferences.getString(context.getString(R.string.preference_key_device_product), ""));
        reportInfo.setUuid(preferences.getString(context.getString(R.string.preference_key_device_uuid), ""));
        reportInfo.setIMEI(preferences.getString(context.getString(R.string.preference_key_device_imei), ""));
        reportInfo.setIMEI2(preferences.getString(context.getString(R.string.preference_key_device_imei2), ""));
        reportInfo.setDeviceName(preferences.getString(context.getString(R.string.preference_key_device_displayname), ""));
        reportInfo.setSerialNumber(preferences.getString(context.getString(R.string.preference_key_device_sn), ""));
        reportInfo.setUniqueIdentification(preferences.getInt(context.getString(R.string.preference_key_device_uid), -1));
        reportInfo.setWiredMac(preferences.getString(context.getString(R.string.preference_key_device_wiremac), ""));
        reportInfo.setWirelessMac(preferences.getString(context.getString(R.string.preference_key_device_wirelessMac), ""));
        return reportInfo;
    }

    /**
     * 获取保存的macAddress地址
     **/
    public String getMACAddress() {
        // The MAC address is kept under its own key, separate from the wired and wireless MACs
        // stored in the report info.
        return preferences.getString(context.getString(R.string.preference_key_device_mac_address), "");
    }

    /**
     * 设置保存的macAddress地址
     **/
    public void setMACAddress(String macKey) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.preference_key_device_mac_address), macKey);
        editor.commit();
    }

    /**
     * 设置当前个人信息
     **/
    public void setPersonInfo(PersonInfo personInfo) {
        // The tid is stored as a long and the language as an int. getPersonInfo reads them with
        // the same types.
        if (personInfo != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(context.getString(R.string.preference_key_person_info_tid), personInfo.getTid());
            editor.putString(context.getString(R.string.preference_key_person_info_headurl), personInfo.getHeadUrl());
            editor.putString(context.getString(R.string.preference_key_person_info_name), personInfo.getNames());
            editor.putString(context.getString(R.string.preference_key_person_info_title), personInfo.getTitle());
            editor.putString(context.getString(R.string.preference_key_person_info_company_name), personInfo.getCompanyname());
            editor.putInt(context.getString(R.string.preference_key_person_info_usually_language), personInfo.getLanguage());
            editor.commit();
        } else {
            // The reset values (tid 0, empty strings, language -1) match the defaults used by
            // getPersonInfo. A cleared profile therefore reads the same as one that was never
            // saved.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(context.getString(R.string.preference_key_person_info_tid), 0);
            editor.putString(context.getString(R.string.preference_key_person_info_headurl), "");
            editor.putString(context.getString(R.string.preference_key_person_info_name), "");
            editor.putString(context.getString(R.string.preference_key_person_info_title), "");
            editor.putString(context.getString(R.string.preference_key_person_info_company_name), "");
            editor.putInt(context.getString(R.string.preference_key_person_info_usually_language), -1);
            editor.commit();
        }

    }

    /**
     * 获取个人信息对象
     **/
    public PersonInfo getPersonInfo() {
        // Returns a fresh object on each call; changing it does not update the stored values until
        // it is passed back to setPersonInfo.
        PersonInfo personInfo = new PersonInfo();
        personInfo.setTid(preferences.getLong(context.getString(R.string.preference_key_person_info_tid), 0));
        personInfo.setHeadUrl(preferences.getString(context.getString(R.string.preference_key_person_info_headurl), ""));
        personInfo.setNames(preferences.getString(context.getString(R.string.preference_key_person_info_name), ""));
        personInfo.setTitle(preferences.getString(context.getString(R.string.preference_key_person_info_title), ""));
        personInfo.setCompanyname(preferences.getString(context.getString(R.string.preference_key_person_info_company_name), ""));
        personInfo.setLanguage(preferences.getInt(context.getString(R.string.preference_key_person_info_usually_language), -1));
        return personInfo;
    }

    /**
     * Whether the user last turned mobile data on.
     **/
    public void setMobileDataOpen(boolean open) {
        // Stores whether mobile data was last switched on, under the mobile-data-open key,
        // committed synchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.preference_key_mobile_data_open), open);
        editor.commit();
    }

    /**
     * 设置是否允许权限的请求
     **/
    public void setPremissionRequest(boolean permissionSuccess) {
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is stored under a key from the permission-result resource rather than a
        // preference_key_ resource, unlike the other keys in this class.
        editor.putBoolean(context.getString(R.string.preference_request_permission_result), permissionSuccess);
        editor.commit();
    }

    /**
     * 获取是否允许权限的请求
     **/
    public boolean getPremissionRequest() {
        // If nothing has been stored, this returns false.
        return preferences.getBoolean(context.getString(R.string.preference_request_permission_result), false);
    }

}
