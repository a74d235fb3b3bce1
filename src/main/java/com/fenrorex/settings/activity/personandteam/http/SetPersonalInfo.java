/*
 * Posts profile changes to the personal-info endpoint: savePersonalInfo sends the device's name,
 * title, language and, when they apply, the avatar URL and team id, while modifyCompanyName sends
 * a team id with a new company name. Both fill a raw HashMap, log it after HttpUtils completes it,
 * then post it through HttpRequestClient and read the reply as an HttpResultBean, where code 8000
 * means success. They report failures differently: saving passes text to its callback, renaming
 * passes an int code, using Constants.ERR_HTTP_FAIL when the request itself errors or fails.
 */
package com.fenrorex.settings.activity.personandteam.http;

import android.content.Context;
import android.text.TextUtils;

import com.fenrorex.logger.Logger;
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate;
import com.fenrorex.model.common.http.client.HttpRequestClient;
import com.fenrorex.settings.Constants;
import com.fenrorex.settings.activity.personandteam.http.bean.HttpResultBean;
import com.fenrorex.settings.utils.DeviceUtil;
import com.fenrorex.settings.utils.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Saves personal info and renames the company through the same endpoint.
 */
public class SetPersonalInfo {

    /**
     * 保存用户信息
     */
    public static void savePersonalInfo(Context context, boolean isCreateorJoin, long tid, String imgUrl, String name, String position, int useLanguageId, final SaveInfoCallBack callBack) {
        // tid, headUrl and the rest are added conditionally, so the server sees only the keys that
        // apply.
        HashMap params = new HashMap<>();
        //创建或者加入的时候，不传tid
        if (!isCreateorJoin) {
            // When isCreateorJoin is true the tid argument is ignored; for example
            // savePersonalInfo(ctx, true, 0, ...) sends no tid key at all.
            params.put("tid", tid);
        }
        //deviceid设备id
        params.put("deviceid", DeviceUtil.INSTANCE.getDeviceId());
        //头像地址headUrl
        if(!TextUtils.isEmpty(imgUrl)) {
            // headUrl is left out for a null or empty imgUrl, since TextUtils.isEmpty is true for
            // both; a non-empty URL is sent as given.
            params.put("headUrl", imgUrl);
        }
        //名字names
        params.put("names", name);
        //职位title
        params.put("title", position);
        //语言language
        params.put("language", useLanguageId);

        Logger.i("save personal info url:" + Constants.SET_PERSONAL_INFO_URL + "+" + HttpUtils.Companion.getAllParams(params).toString());

        HttpRequestClient.getInstance().httpPost(context, Constants.SET_PERSONAL_INFO_URL, HttpUtils.Companion.getAllParams(params), new HttpCallBackDecorate() {
            @Override
            public void onSuccess(String result) {
                Logger.i("save personal info succedd:" + result);
                Gson gson = new Gson();
                HttpResultBean httpResultBean = gson.fromJson(result, HttpResultBean.class);
                // Only code 8000 counts as success; otherwise the server message goes to onFailed.
                if (httpResultBean.getCode() == 8000) {
                    callBack.onSuccess();
                }else{
                    Logger.e("save personal info error:" + httpResultBean.getMsg());
                    callBack.onFailed(httpResultBean.getMsg());
                }
            }

            @Override
            public void onError(String result) {
                // onError reports the raw result without logging, while onFail logs it first.
                callBack.onFailed(result);
            }

            @Override
            public void onFail(String result) {
                Logger.e("save personal info error:" + result);
                callBack.onFailed(result);

            }
        });
    }

    /**
     * 修改公司名称
     * tid公司，companyname 新公司名称
     */
    public static void modifyCompanyName(Context mContext,long tid,String companyName,final ModifyInfoCallBack callBack) {
        // Only tid and companyname are sent, on the URL used for personal info.
        HashMap params = new HashMap<>();
        // tid is put in every time here, unlike savePersonalInfo where it can be left out.
        params.put("tid",tid);
        params.put("companyname",companyName);
        Logger.i("modify company name url:" + Constants.SET_PERSONAL_INFO_URL + "+" + HttpUtils.Companion.getAllParams(params).toString());

        HttpRequestClient.getInstance().httpPost(mContext, Constants.SET_PERSONAL_INFO_URL, HttpUtils.Companion.getAllParams(params), new HttpCallBackDecorate() {
            @Override
            public void onSuccess(String result) {
                Logger.i("modify company name succeed:" + result);
                Gson gson = new Gson();
                HttpResultBean httpResultBean = gson.fromJson(result, HttpResultBean.class);
                // Failures report the result code only, not the message.
                if (httpResultBean.getCode() == 8000) {
                    callBack.onSuccess();
                }else{
                    Logger.e("modify company name error:" + httpResultBean.getMsg());
                    // A rejected reply passes the server's own code, any value other than 8000;
                    // the message is only written to the log.
                    callBack.onFailed(httpResultBean.getCode());
                }

            }

            @Override
            public void onError(String result) {
                // Both onError and onFail map to Constants.ERR_HTTP_FAIL, so callers see the same
                // code for either.
                callBack.onFailed(Constants.ERR_HTTP_FAIL);
            }

            @Override
            public void onFail(String result) {
                Logger.e("modify company name error:" + result);
                callBack.onFailed(Constants.ERR_HTTP_FAIL);
            }
        });
    }

    /**
     * Callback for savePersonalInfo; onFailed gets a server message or the transport's error text.
     */
    public interface SaveInfoCallBack{
        void onSuccess();
        void onFailed(String error);
    }

    /**
     * Callback for modifyCompanyName; onFailed gets a server result code or
     * Constants.ERR_HTTP_FAIL.
     */
    public interface  ModifyInfoCallBack{
        void onSuccess();
        void onFailed(int code);
    }

}
