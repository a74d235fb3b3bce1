/*
 * Carries a ready update to its caller. Upgrade fills packetPath with the downloaded file's path,
 * sets force when the reply's forces is 1, sets packetType to 1 minus firmwareType and leaves
 * description empty. Because the class is Serializable, an instance can travel in an Intent extra
 * or a Bundle.
 */
package com.fenrorex.upgrade;

import java.io.Serializable;

/**
 * A firmware or app update on offer: its version, where its package is (url) and lands
 * (packetPath), its md5, its notes, whether it is forced, and its packet type.
 */
public class UpgradeInfo implements Serializable {
    private String version;
    private String packetPath;
    private String md5;
    private String url;
    private boolean force;
    private int packetType;
    private String description;

    /**
     * Arguments follow the field order; Upgrade passes them by position, so swapping two String
     * parameters would still compile and shift the values.
     */
    public UpgradeInfo(String version, String packetPath, String md5, String url, boolean force,
                       int packetType, String description) {
        this.version = version;
        this.packetPath = packetPath;
        this.md5 = md5;
        this.url = url;
        this.force = force;
        this.packetType = packetType;
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPacketPath() {
        return packetPath;
    }

    public void setPacketPath(String packetPath) {
        this.packetPath = packetPath;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }
}
