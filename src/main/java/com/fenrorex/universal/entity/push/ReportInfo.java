/*
 * Carries the device details of a report as plain get and set pairs, with no checks on any value.
 * Every string starts null until set.
 */
package com.fenrorex.universal.entity.push;

/**
 * What the device reports of itself: its radios' addresses, IMEIs, name, model and serial number.
 */
public class ReportInfo {
    private String bluetooth;
    private String productModel;
    private String uuid;
    /**
     * The field names keep their capitals, so code that maps fields by name sees IMEI and IMEI2
     * exactly as written.
     */
    private String IMEI;
    private String IMEI2;
    private String deviceName;
    private String serialNumber;
    /**
     * The only numeric field, so an unset value reads as 0 rather than null.
     */
    private int uniqueIdentification;
    /**
     * The wired and wireless addresses are kept apart from the bluetooth one.
     */
    private String wiredMac;
    private String wirelessMac;

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getIMEI2() {
        return IMEI2;
    }

    public void setIMEI2(String IMEI2) {
        this.IMEI2 = IMEI2;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getUniqueIdentification() {
        return uniqueIdentification;
    }

    public void setUniqueIdentification(int uniqueIdentification) {
        this.uniqueIdentification = uniqueIdentification;
    }

    public String getWiredMac() {
        return wiredMac;
    }

    public void setWiredMac(String wiredMac) {
        this.wiredMac = wiredMac;
    }

    public String getWirelessMac() {
        return wirelessMac;
    }

    public void setWirelessMac(String wirelessMac) {
        this.wirelessMac = wirelessMac;
    }
}
