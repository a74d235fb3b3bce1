/*
 * Holds one device address, set once, as the key of a paired-device record.
 */
package com.fenrorex.settings.entity;

/**
 * A paired device the app keeps a record of, by its address.
 */
public class MatchBTEntity {
    private final String address;

    public MatchBTEntity(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
