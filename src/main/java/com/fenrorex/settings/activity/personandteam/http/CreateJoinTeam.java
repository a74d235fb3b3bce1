/*
 * Sends create-team and join-team requests for this device to one shared endpoint and turns each
 * reply into a callback. Each method fills a raw HashMap, logs the URL with the parameter set
 * completed by HttpUtils, then posts it through the shared HttpRequestClient. The reply is parsed
 * into HttpResultBean, and only code 8000 leads to onSuccess: create hands over a TeamInfo built
 * from the body, join hands over the string in the body's names field. Server messages and
 * transport error strings reach onFailed as plain text.
 */
package com.fenrorex.settings.activity.personandteam.http;

import android.content.Context;

import com.fenrorex.logger.Logger;
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate;
import com.fenrorex.model.common.http.client.HttpRequestClient;
import com.fenrorex.settings.Constants;
import com.fenrorex.settings.activity.personandteam.http.bean.HttpResultBean;
import com.fenrorex.settings.activity.personandteam.http.bean.TeamInfo;
import com.fenrorex.settings.utils.DeviceUtil;
import com.fenrorex.settings.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Creates a team or joins one by invitation code for this device.
 */
public class CreateJoinTeam {


    /**
     * 创建群组
     */
    public static void createTeam(Context context, String companyName, final CreateCallBack callBack) {
        // The map is raw, so values of any type can be put in it; HttpUtils.getAllParams is called
        // on it twice, once for the log line and once for the request.
        HashMap params = new HashMap<>();
        // The device id identifies who creates the team.
        params.put("deviceid", DeviceUtil.INSTANCE.getDeviceId());
        // companyName is put as given, with no null or empty check in this method.
        params.put("companyname", companyName);
        Logger.i("create team url:" + Constants.CREATE_JOIN_TEAM_URL + "+" + HttpUtils.Companion.getAllParams(params).toString());
        // Create and join post to the same URL; the request tells them apart only by companyname
        // versus invitationcode.
        HttpRequestClient.getInstance().httpPost(context, Constants.CREATE_JOIN_TEAM_URL, HttpUtils.Companion.getAllParams(params), new HttpCallBackDecorate() {
            @Override
            public void onSuccess(String result) {
                Logger.i("create team success:" + result);
                Gson gson = new Gson();
                // The whole reply is read into HttpResultBean first; the body is parsed a second
                // time only after the code check passes.
                HttpResultBean httpResultBean = gson.fromJson(result, HttpResultBean.class);
                // Only code 8000 counts as success; the body is then parsed into TeamInfo.
                if (httpResultBean.getCode() == 8000) {
                    TeamInfo teamInfo = gson.fromJson(httpResultBean.getBody(), TeamInfo.class);
                    callBack.onSuccess(teamInfo);
                }else{
                    Logger.e("create team error:" + httpResultBean.getMsg());
                    callBack.onFailed(httpResultBean.getMsg());
                }


            }

            @Override
            public void onError(String result) {
                // onError passes the raw result on without logging it, while onFail logs it first.
                callBack.onFailed(result);
            }

            @Override
            public void onFail(String result) {
                Logger.e("create team error:" + result);
                callBack.onFailed(result);

            }
        });
    }

    /**
     * 加入群组
     */
    public static void joinTeam(Context context, String invitationCode, final JoinCallBack callBack) {
        HashMap params = new HashMap<>();
        // The same deviceid key as in createTeam identifies the device that joins.
        params.put("deviceid", DeviceUtil.INSTANCE.getDeviceId());
        params.put("invitationcode", invitationCode);
        Logger.i("join team url:" + Constants.CREATE_JOIN_TEAM_URL + "+" + HttpUtils.Companion.getAllParams(params).toString());

        // Same endpoint as createTeam, with invitationcode in place of companyname.
        HttpRequestClient.getInstance().httpPost(context,Constants.CREATE_JOIN_TEAM_URL, HttpUtils.Companion.getAllParams(params), new HttpCallBackDecorate() {
            @Override
            public void onSuccess(String result) {
                Logger.i("join team success:" + result);
                Gson gson = new Gson();
                HttpResultBean httpResultBean = gson.fromJson(result, HttpResultBean.class);
                // Only code 8000 counts as success; any other code reports the server message.
                if (httpResultBean.getCode() == 8000) {
                    JsonObject body = httpResultBean.getBody();
                    // The company name is read from the body's names field rather than from a
                    // TeamInfo as in createTeam, so the join callback receives just that string.
                    String companyName = body.get("names").getAsString();
                    callBack.onSuccess(companyName);
                }else{
                    Logger.e("join team error:" + httpResultBean.getMsg());
                    callBack.onFailed(httpResultBean.getMsg());
                }
            }

            @Override
            public void onError(String result) {
                callBack.onFailed(result);
            }

            @Override
            public void onFail(String result) {
                Logger.e("join team error:" + result);
                callBack.onFailed(result);

            }
        });
    }

    /**
     * Callback for joinTeam; onSuccess gets the joined team's company name, and onFailed gets a
     * server message or the transport's error text.
     */
    public interface JoinCallBack{
        void onSuccess(String companyName);
        void onFailed(String error);
    }
    /**
     * Callback for createTeam; onSuccess receives the TeamInfo parsed from the reply body.
     */
    public interface CreateCallBack{
        void onSuccess(TeamInfo teamInfo);
        void onFailed(String error);
    }
}
