/*
 * Holds one language entry as mutable fields set after construction; until set, name is null and
 * position and imgRes are 0, so an unset entry shares its id with position 0.
 */
package com.fenrorex.settings.entity;

/**
 * One language of a language list: its id (the position), its name and its flag.
 */
public class SysLangEntity {
    private int position;
    private String name;
    private int imgRes;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
