/*
 * Filled by Gson from the upload reply's body; fileUrl is its only field.
 */
package com.fenrorex.settings.activity.personandteam.http.bean;

/**
 * Where the server keeps an uploaded picture.
 */
public class UploadPictureEntity {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
