/*
 * Gson fills these fields by name from the server's JSON, so the field names are the wire keys,
 * and a missing key leaves 0 or null. Upgrade reads code first and treats an empty versionName as
 * no update.
 */
package com.fenrorex.upgrade.entity;

/**
 * The update server's answer: code 8000, and when an update is offered its version, whether it is
 * firmware (1) or the app (0), whether it is forced (1), and its package (url, md5, size).
 */
public class UpgradeReply {
    private int code;
    private String versionName;
    private int firmwareType;
    private int forces;
    private String url;
    private String md5;
    private long size;

    public int getCode() {
        return code;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getFirmwareType() {
        return firmwareType;
    }

    public int getForces() {
        return forces;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }
}
