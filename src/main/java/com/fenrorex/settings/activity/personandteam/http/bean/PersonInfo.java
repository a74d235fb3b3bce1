/*
 * Serializable profile bean filled by Gson from the team server, so it can be put in an Intent or
 * Bundle. Every field except the invitation code has a setter, so a screen can change the profile
 * locally while the code stays as the server sent it.
 */
package com.fenrorex.settings.activity.personandteam.http.bean;

import java.io.Serializable;

/**
 * The user's profile on the team server: its id, portrait, name, position, company (team), the
 * team's invitation code, and usual language (-1 unset).
 */
public class PersonInfo implements Serializable {
    private long tid;
    private String headUrl;
    private String names;
    private String title;
    private String companyname;
    private String invitationcode;
    /**
     * The -1 marks that no language is chosen. Gson keeps this value when the reply lacks the
     * field, because the class has an implicit no-arg constructor that Gson runs before filling
     * the fields.
     */
    private int language = -1;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getInvitationcode() {
        return invitationcode;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
