/*
 * Holds one APN row as read from the telephony provider: its row id kept as text, its display name
 * and its access point name, all fixed at construction.
 */
package com.fenrorex.settings.entity;

/**
 * An APN of the telephony provider: its row id, name and access point name.
 */
public class APnEntity {
    private final String id;
    private final String name;
    private final String apn;

    public APnEntity(String id, String name, String apn) {
        this.id = id;
        this.name = name;
        this.apn = apn;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getApn() {
        return apn;
    }
}
