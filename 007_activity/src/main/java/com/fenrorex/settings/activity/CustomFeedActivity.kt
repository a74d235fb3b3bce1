/*
 * Collects user feedback: the user picks a feedback type from a spinner, types text and posts both
 * as a complaint message. On start it pings the network. If the network is reachable, it fetches
 * the type list and fills titles and jsonData. If not, it shows a single placeholder title.
 * Selecting a spinner item copies that type's tid, and submit sends tid with the text. Both
 * requests wrap their parameters with setCommonParameter. A reply with code 8000 rewrites the
 * returned first message, saves it through SOSMessageAouterService and closes the screen.
 */
package com.fenrorex.settings.activity

import android.os.Bundle
import android.util.ArrayMap
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fenrorex.bridge.arouterservice.messagemodule.SOSMessageAouterService
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate
import com.fenrorex.model.common.http.client.HttpRequestClient
import com.fenrorex.moui.common.acitivity.MVPActivity
import com.fenrorex.moui.common.applicationServer.CommonApplication
import com.fenrorex.moui.common.entity.SOSMessageRequestEntity
import com.fenrorex.moui.common.mvp.IPresenter
import com.fenrorex.moui.common.utils.NetUtils
import com.fenrorex.moui.common.utils.UIUtils
import com.fenrorex.settings.R
import com.fenrorex.settings.constant.UrlConstant
import com.fenrorex.settings.entity.MessageRequestEntity
import com.fenrorex.universal.entity.http.BaseReply
import com.fenrorex.universal.http.HttpModel
import com.fenrorex.universal.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import okhttp3.OkHttpClient

/**
 * Des:自定义用户反馈
 */
class CustomFeedActivity : MVPActivity<IPresenter>() {
    private var spinner: Spinner? = null
    private var editContent: EditText?=null
    /**
     * The adapter shows this list itself, so the spinner refreshes by adding to it and then
     * calling notifyDataSetChanged.
     */
    private var titles: ArrayList<String> = ArrayList()
    private var adapter: ArrayAdapter<String>? = null
    /**
     * Holds the fetched type objects in the same order as titles, so one spinner position indexes
     * both.
     */
    private var jsonData:JSONArray?=null
    /**
     * Starts as "0" and keeps that value whenever no types are loaded, for example when offline.
     */
    private var tid: String? ="0"
    private var okhttp: OkHttpClient = HttpModel.getOkHttpClient()

    override fun setupActivityComponent() {

    }


    override fun initContextView(savedInstanceState: Bundle?): Int = R.layout.setting_module_activity_custom_feed

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.feed)
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            submit()
        }
        findViewById<LinearLayout>(R.id.linear_left).setOnClickListener {
            finish()
        }
        editContent=findViewById(R.id.edit_content)
        spinner =findViewById(R.id.spinner)
        adapter= ArrayAdapter<String>(this
                , R.layout.setting_module_tv , titles)
        adapter!!.setDropDownViewResource(R.layout.setting_module_tv_bg)
        spinner!!.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: android.widget.AdapterView<*>, view: android.view.View?, i: Int, l: Long) {
                // The offline placeholder has no type behind it and keeps tid.
                tid= (jsonData?.getOrNull(i) as JSONObject?)?.getString("tid") ?: tid
            }

            override fun onNothingSelected(adapterView: android.widget.AdapterView<*>) {
            }
        }
        spinner!!.adapter=adapter
        // Each branch of the ping callback and each request callback calls hideLoading to end
        // this.
        showLoading()
        NetUtils.ping(object :NetUtils.NetUtilsCallBack{
            override fun netWorkResult(result: Boolean) {
                if (result){
                    queryType()
                }else{
                    // Offline, only the placeholder is shown and jsonData stays null.
                    titles.add(getString(R.string.setting_module_user_feed))
                    adapter!!.notifyDataSetChanged()
                    hideLoading()
                }
            }
        })


    }

    private fun queryType() {
        val params=ArrayMap<String,Any>()
        params["serialNumber"]=Utils.getSN()
        // Requests one page of up to 30 types, and no further pages are fetched.
        params["curPage"]=1
        params["pageSize"]=30
        HttpRequestClient.getInstance().httpPost(CommonApplication.getmApplication(), UrlConstant.EVENT_TYPE, setCommonParameter(params), object : HttpCallBackDecorate() {
            override fun onSuccess(result: String?) {
                hideLoading()
                try {
                    val json = JSON.parseObject(result)
                    // On code 8000, body and then its datas field hold JSON text that is parsed
                    // again in turn.
                    if (json.getIntValue("code") == 8000) {
                        val body = JSON.parseObject(json.getString("body"))
                        val datas = JSON.parseArray(body.getString("datas"))
                        if (datas != null && datas.size>0) {
                            jsonData=datas
                            jsonData!!.forEach {

                                it as JSONObject
                                titles.add(it.getString("tname"))
                            }
                            // The spinner first shows item 0, so tid starts as the first type's
                            // tid without waiting for a selection.
                            tid=(jsonData!![0] as JSONObject).getString("tid")
                        } else {
                            titles.add(getString(R.string.setting_module_user_feed))
                        }

                    } else {
                        titles.add(getString(R.string.setting_module_user_feed))
                    }
                }catch (e:Exception){
                    // Any exception while reading the reply, such as a missing field, falls back
                    // to the placeholder title.
                    e.printStackTrace()
                    titles.add(getString(R.string.setting_module_user_feed))

                }
                adapter!!.notifyDataSetChanged()
            }

            // Failure and error only end loading, so titles stays empty and tid stays "0".
            override fun onFail(result: String?) {
                hideLoading()
            }

            override fun onError(result: String?) {
                hideLoading()
            }
        })

    }


    /**
     * 公共参数
     */
    private fun setCommonParameter(parameter: MutableMap<String, Any>): MutableMap<String, Any> {
        // The caller's map is nested under "body", next to version info and fixed sys and token
        // fields.
        val params = HashMap<String, Any>()
        params["body"] = parameter
        // The !! throws if a version lookup returns null, before any request is sent.
        params["ver"] = Utils.getVersionCode(CommonApplication.getmApplication())!!
        params["sys"] = "android"
        params["token"] = ""
        params["sysVer"] = Utils.getVersionName(CommonApplication.getmApplication())!!
        return params
    }

    private fun submit() {
        val map=HashMap<String,Any>()
        val msgs=ArrayList<MessageRequestEntity.MessageRequestChildEntity>()
        // Sends exactly one message with the serial number, the typed text, three empty strings
        // and the current tid.
        msgs.add(MessageRequestEntity.MessageRequestChildEntity(
                Utils.getSN(), editContent!!.text.toString(), "","","", tid!!))
        map["msgType"]="3"
        map["msgs"]=msgs

        showLoading()

        HttpRequestClient.getInstance().httpPost(CommonApplication.getmApplication(), UrlConstant.COMPLAIN, setCommonParameter(map), object : HttpCallBackDecorate() {
            override fun onSuccess(result: String?) {
                hideLoading()
                // Only a raw reply containing "8000" is parsed with Gson; any other reply shows
                // the failure toast and keeps the screen open.
                if (result!!.contains("8000")){
                    val reply = Gson().fromJson<BaseReply<SOSMessageRequestEntity>>(result, object : TypeToken<BaseReply<SOSMessageRequestEntity>>(){}.type)
                    if (reply!=null&&reply.code!=null&&reply.code==8000){
                        val bean= reply.body
                        if (bean!=null){
                            // Overwrites the first returned message with local success text, the
                            // serial number and an empty location before saving, which requires
                            // msgs to be non-empty.
                            bean.msgs[0].content= getString(R.string.setting_module_user_feed_success)
                            bean.msgs[0].serialNumber=Utils.getSN()
                            bean.msgs[0].location=""
                            SOSMessageAouterService.saveSOSMessage(Gson().toJson(bean))
                        }
                        // Closes once the parsed code is 8000, even when the reply has no body to
                        // save.
                        finish()
                    }
                }else{
                    UIUtils.showToast(getString(R.string.setting_module_user_feed_failed))
                }

            }
            // Both failure callbacks only end loading, so the typed text stays and the user can
            // submit again.
            override fun onFail(result: String?) {
                hideLoading()
            }

            override fun onError(result: String?) {
                hideLoading()
            }
        })




    }
}
