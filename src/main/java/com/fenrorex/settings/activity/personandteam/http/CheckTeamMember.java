/*
 * Asks the server for the member count of a team and passes the result to a callback. The reply is
 * a JSON envelope with a code, a message and a body. Code 8000 counts as success; the body is
 * itself JSON, parsed into a CheckMenber whose op value is passed on. Any other code, a transport
 * error or a failure ends in onFailed with a message.
 */
package com.fenrorex.settings.activity.personandteam.http;

import android.content.Context;

import com.fenrorex.logger.Logger;
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate;
import com.fenrorex.model.common.http.client.HttpRequestClient;
import com.fenrorex.settings.Constants;
import com.fenrorex.settings.activity.personandteam.http.bean.CheckMenber;
import com.fenrorex.settings.activity.personandteam.http.bean.HttpResultBean;
import com.fenrorex.settings.utils.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class CheckTeamMember {

    /**
     * 网络请求检查群组成员数量
     */
    public static void checkTeamMember(Context mContext,long tid, final CheckTeamMemberCallBack callBack) {
        // tid is the only request field; getAllParams builds the sent map from it, once for the
        // log line and again for the request.
        HashMap params = new HashMap<>();
        params.put("tid", tid);
        Logger.i("check team member url:" + Constants.CHECK_TEAM_MEMBER_URL + "+" + HttpUtils.Companion.getAllParams(params).toString());

        HttpRequestClient.getInstance().httpPost(mContext, Constants.CHECK_TEAM_MEMBER_URL, HttpUtils.Companion.getAllParams(params), new HttpCallBackDecorate() {
            @Override
            public void onSuccess(String result) {
                Logger.i("check team member success:" + result);
                Gson gson = new Gson();
                HttpResultBean httpResultBean = gson.fromJson(result, HttpResultBean.class);
                if (httpResultBean.getCode() == 8000) {
                    CheckMenber teamMemberNumber = gson.fromJson(httpResultBean.getBody(), CheckMenber.class);
                    callBack.onSuccess(teamMemberNumber.getOp());
                }else{
                    Logger.e("check team member error:" + httpResultBean.getMsg());
                    callBack.onFailed(httpResultBean.getMsg());
                }
            }

            @Override
            public void onError(String result) {
                // Unlike onFail, this path passes the error on without logging it.
                callBack.onFailed(result);
            }

            @Override
            public void onFail(String result) {
                Logger.e("check team member error:" + result);
                callBack.onFailed(result);
            }
        });

    }


    /**
     * onSuccess gets the member count; onFailed gets the server message or the error text from the
     * client.
     */
    public interface CheckTeamMemberCallBack{
        void onSuccess(int teamMemberNumber);
        void onFailed(String error);
    }
}
