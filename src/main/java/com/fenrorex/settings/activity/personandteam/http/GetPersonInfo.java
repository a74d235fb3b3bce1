/*
 * Fetches the personal info kept for this device by posting its device id and turning the reply
 * into a callback. The parameters pass through HttpUtils before posting, and the reply is read as
 * an HttpResultBean whose code decides the path. Every failure carries an int code: the server's
 * own code for a rejected reply, or Constants.ERR_HTTP_FAIL when onError or onFail fires.
 */
package com.fenrorex.settings.activity.personandteam.http;

import android.content.Context;

import com.fenrorex.logger.Logger;
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate;
import com.fenrorex.model.common.http.client.HttpRequestClient;
import com.fenrorex.settings.Constants;
import com.fenrorex.settings.activity.personandteam.http.bean.HttpResultBean;
import com.fenrorex.settings.activity.personandteam.http.bean.PersonInfo;
import com.fenrorex.settings.utils.DeviceUtil;
import com.fenrorex.settings.utils.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Fetches the personal info stored for this device.
 */
public class GetPersonInfo {

    /**
     * 获取个人信息
     */
    public static void getPersonalInfo(Context context, final GetInfoCallBack callBack) {
        HashMap params = new HashMap<>();
        // The device id is the only key this method puts in the map.
        params.put("deviceid", DeviceUtil.INSTANCE.getDeviceId());
        Logger.i("get personal info url:" + Constants.GET_PERSONAL_INFO_URL + "+" + HttpUtils.Companion.getAllParams(params).toString());

        HttpRequestClient.getInstance().httpPost(context, Constants.GET_PERSONAL_INFO_URL, HttpUtils.Companion.getAllParams(params), new HttpCallBackDecorate() {
            @Override
            public void onSuccess(String result) {
                Logger.i("get personal info success:" + result);
                Gson gson = new Gson();
                HttpResultBean httpResultBean = gson.fromJson(result, HttpResultBean.class);
                // Only code 8000 counts as success; the body is then parsed into PersonInfo.
                if (httpResultBean.getCode() == 8000) {
                    PersonInfo personInfo = gson.fromJson(httpResultBean.getBody(), PersonInfo.class);
                    callBack.onSuccess(personInfo);
                }else{
                    Logger.e("get personal info onFail:" + httpResultBean.getMsg());
                    // The result code is passed along with the message so callers can act on
                    // specific codes.
                    callBack.onFailed(httpResultBean.getCode(),httpResultBean.getMsg());
                }
            }

            @Override
            public void onError(String result) {
                // onError and onFail both map to Constants.ERR_HTTP_FAIL, so the code alone does
                // not show which of the two fired; only the text differs.
                callBack.onFailed(Constants.ERR_HTTP_FAIL, result);
            }

            @Override
            public void onFail(String result) {
                callBack.onFailed(Constants.ERR_HTTP_FAIL, result);
            }
        });
    }

    /**
     * Callback for getPersonalInfo; onFailed receives either a server result code with its
     * message, or Constants.ERR_HTTP_FAIL with the transport's error text.
     */
    public interface GetInfoCallBack{
        void onSuccess(PersonInfo personInfo);
        void onFailed(int code ,String error);
    }
}
