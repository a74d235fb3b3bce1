/*
 * Holds the server's endpoint addresses as string constants, each made of one shared base address
 * and a path.
 */
package com.fenrorex.settings.constant;

/**
 * The help and feedback server's addresses.
 */
public class UrlConstant {
    /**
     * Every address below is this base plus a path, so changing the host or prefix here moves all
     * four of them.
     */
    public static final String BASE_URL = "http://api.example:8080/biz-app/";
    /** The help categories of the device. */
    public static final String HELP_CLASSIC = BASE_URL + "help/functions";
    /** The topics of one category, with their HTML. */
    public static final String HELP_CONTENT = BASE_URL + "help/contents";
    /** The feedback types. */
    public static final String EVENT_TYPE = BASE_URL + "eventType/list";
    /** Sends a feedback message. */
    public static final String COMPLAIN = BASE_URL + "generalMsg/complain";
}
