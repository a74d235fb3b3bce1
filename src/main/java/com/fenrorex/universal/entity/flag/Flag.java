/*
 * Holds fields with getters only, so the values come from code that fills the fields directly;
 * that code must match the underscore names as written, for example subname_zh.
 */
package com.fenrorex.universal.entity.flag;

/**
 * The flag of a language: its image and its country's name in Chinese, English, Japanese and
 * Korean.
 */
public class Flag {
    private int id;
    private String flag;
    private String subname_zh;
    private String subname_en;
    private String subname_ja;
    private String subname_ko;

    public int getId() {
        return id;
    }

    public String getFlag() {
        return flag;
    }

    public String getSubname_zh() {
        return subname_zh;
    }

    public String getSubname_en() {
        return subname_en;
    }

    public String getSubname_ja() {
        return subname_ja;
    }

    public String getSubname_ko() {
        return subname_ko;
    }
}
