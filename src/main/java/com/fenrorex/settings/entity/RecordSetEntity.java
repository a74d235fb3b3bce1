/*
 * Holds one list row as three mutable fields set after construction. Until set, viewType is 0,
 * which matches none of the four kinds, and name and object are null; object is untyped.
 */
package com.fenrorex.settings.entity;

/**
 * One row of a RecordSettingAdapter: its view type (1 image, 2 check, 3 text, 4 switch), its name
 * and the object it shows (a Language, a Boolean or a String).
 */
public class RecordSetEntity {
    private int viewType;
    private String name;
    private Object object;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
