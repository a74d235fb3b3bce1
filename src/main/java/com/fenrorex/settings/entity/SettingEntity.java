/*
 * Holds one menu row as three mutable fields that stay null or 0 until their setters run; an unset
 * imgId therefore reads as no icon.
 */
package com.fenrorex.settings.entity;

/**
 * One row of a settings menu: its name, its icon (a mipmap, 0 for none) and the id that the
 * menu's click handler switches on.
 */
public class SettingEntity {
    private String name;
    private int imgId;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
