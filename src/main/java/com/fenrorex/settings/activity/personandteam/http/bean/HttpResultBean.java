/*
 * Envelope that Gson parses every team-server reply into. The body is kept as a raw JsonObject so
 * each caller parses it into its own type, as UploadPicture does with UploadPictureEntity.
 */
package com.fenrorex.settings.activity.personandteam.http.bean;

import com.google.gson.JsonObject;

/**
 * The team server's answer: code (8000 for success), message and body.
 */
public class HttpResultBean {
    private int code;
    private String msg;
    private JsonObject body;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getBody() {
        return body;
    }
}
