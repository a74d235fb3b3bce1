/*
 * Receives a broadcast and only writes a log line; the intent's action and extras are not read.
 */
package com.fenrorex.settings.activity.personandteam.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrorex.logger.Logger;

public class ExitTeamBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("exit team broadcast receive");
    }
}
