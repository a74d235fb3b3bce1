/*
 * Gson-filled, read-only reply to team creation; CreateTeamActivity shows both fields once a team
 * is made.
 */
package com.fenrorex.settings.activity.personandteam.http.bean;

/**
 * A team: its name and the invitation code that lets others join it.
 */
public class TeamInfo {
    private String companyname;
    private String invitationcode;

    public String getCompanyname() {
        return companyname;
    }

    public String getInvitationcode() {
        return invitationcode;
    }
}
