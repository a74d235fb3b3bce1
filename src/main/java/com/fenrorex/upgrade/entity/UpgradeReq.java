/*
 * Gson serializes these fields by name as the body of the check request. type, serialNumber,
 * productModel, versionName and fwVersionName are therefore the JSON keys sent, and renaming a
 * field changes the request. toString lists the same values.
 */
package com.fenrorex.upgrade.entity;

/**
 * An update check: the device (type, serial number, product model) and its app and firmware
 * versions.
 */
public class UpgradeReq {
    private final int type;
    private final String serialNumber;
    private final String productModel;
    private final String versionName;
    private final String fwVersionName;

    public UpgradeReq(int type, String serialNumber, String productModel, String versionName, String fwVersionName) {
        this.type = type;
        this.serialNumber = serialNumber;
        this.productModel = productModel;
        this.versionName = versionName;
        this.fwVersionName = fwVersionName;
    }

    @Override
    public String toString() {
        return "UpgradeReq{type=" + type + ", serialNumber=" + serialNumber + ", productModel=" + productModel
                + ", versionName=" + versionName + ", fwVersionName=" + fwVersionName + "}";
    }
}
