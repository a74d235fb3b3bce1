/*
 * List-row model whose id, names and checked state are fixed at construction. Only type can change
 * later, so changing which row is chosen means building new items.
 */
package com.fenrorex.settings.activity.personandteam.http.bean;

/**
 * A row of the usual-language picker: the language's id, names, whether it is the chosen one,
 * and its row type.
 */
public class UsuallyLanguageItem {
    private final int id;
    private final String name;
    private final String subname;
    private final boolean checked;
    /**
     * The constructor does not set it, so it is 0 until setType is called.
     */
    private int type;

    public UsuallyLanguageItem(int id, String name, String subname, boolean checked) {
        this.id = id;
        this.name = name;
        this.subname = subname;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubname() {
        return subname;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
