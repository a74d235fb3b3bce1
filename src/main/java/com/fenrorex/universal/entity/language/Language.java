/*
 * Holds fields with getters only; until something fills them, id reads 0 and both names read null.
 */
package com.fenrorex.universal.entity.language;

/**
 * A language the device offers: its id, its name and its name in that language.
 */
public class Language {
    private int id;
    private String name;
    private String subname;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubname() {
        return subname;
    }
}
