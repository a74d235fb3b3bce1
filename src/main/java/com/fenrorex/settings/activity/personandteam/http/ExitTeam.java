/*
 * Sends a request to leave a team, choosing whether the team's data is kept, and reports the
 * outcome to a callback. The JSON reply is read as an envelope. Code 8000 means success and
 * nothing else in the reply is used, while any other code passes its message to onFailed.
 * Transport errors and failures also end in onFailed, and only failures are logged.
 */
package com.fenrorex.settings.activity.personandteam.http;

import android.content.Context;

import com.fenrorex.logger.Logger;
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate;
import com.fenrorex.model.common.http.client.HttpRequestClient;
import com.fenrorex.settings.Constants;
import com.fenrorex.settings.activity.personandteam.http.bean.HttpResultBean;
import com.fenrorex.settings.utils.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class ExitTeam {

    /**
     * 退出群组，发送网络请求
     *
     * @param mContext
     * @param tid
     * @param isClear
     * @param exitCallBack
     */
    public static void exitTeam(Context mContext,long tid, boolean isClear ,final ExitCallBack exitCallBack) {
        HashMap params = new HashMap<>();
        params.put("tid", tid);
        // isClear maps to retain inverted: true sends retain 0 and false sends retain 1. For
        // example, exitTeam(ctx, 42, true, cb) posts tid 42 and retain 0.
        if (isClear) {
            //退出并清空数据
            params.put("retain", 0);
        } else {
            //退出不清空数据,保留数据
            params.put("retain", 1);
        }
        Logger.i("exit team url:" + Constants.EXIT_TEAM_URL + "+" + HttpUtils.Companion.getAllParams(params).toString());

        HttpRequestClient.getInstance().httpPost(mContext, Constants.EXIT_TEAM_URL, HttpUtils.Companion.getAllParams(params), new HttpCallBackDecorate() {
            @Override
            public void onSuccess(String result) {
                HttpResultBean httpResultBean = new Gson().fromJson(result, HttpResultBean.class);
                if (httpResultBean.getCode() == 8000) {
                    exitCallBack.onSuccess();
                } else {
                    exitCallBack.onFailed(httpResultBean.getMsg());
                }
            }

            @Override
            public void onError(String result) {
                exitCallBack.onFailed(result);
            }

            @Override
            public void onFail(String result) {
                Logger.e("exit team error:" + result);
                exitCallBack.onFailed(result);

            }
        });
    }

    /**
     * onSuccess carries no data, since the reply body is not read.
     */
    public interface ExitCallBack{
        void onSuccess();
        void onFailed(String error);
    }

}
