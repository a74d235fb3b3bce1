/*
 * Serializable so it can travel inside an Intent or Bundle. It has only setters, and its fields
 * start as null, 0 and false.
 */
package com.fenrorex.common.model;

import java.io.Serializable;

/**
 * A badge message for the launcher: its text, the module it is about and whether it shows.
 */
public class BubbleMessage implements Serializable {
    private String content;
    private int modelType;
    private boolean show;

    public void setContent(String content) {
        this.content = content;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
