/*
 * Gson-filled holder with a single read-only int, op, which stays 0 when the reply lacks the
 * field.
 */
package com.fenrorex.settings.activity.personandteam.http.bean;

/**
 * How many members the team has (op).
 */
public class CheckMenber {
    private int op;

    public int getOp() {
        return op;
    }
}
