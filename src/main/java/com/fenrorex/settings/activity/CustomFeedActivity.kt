/*
 * Lets the user pick a feedback type from a spinner and send the typed text to the complaint
 * endpoint. On start, a connectivity ping decides between two paths: fetch the type list from the
 * server, or show one local placeholder entry. Fetched type objects are kept in jsonData and their
 * names are copied in the same order into titles, which backs the spinner adapter. The selected
 * type's tid is stored in a field and sent with the message on submit. Both requests wrap their
 * payload through setCommonParameter, and a successful submit passes a rewritten copy of the reply
 * body to SOSMessageAouterService before closing the screen.
 */
package com.fenrorex.settings.activity

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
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

class CustomFeedActivity:MVPActivity<IPresenter>(){

    private lateinit var spinner: Spinner
    private var adapter: ArrayAdapter<String>? = null
    private val titles: ArrayList<String> = ArrayList<String>()
    /**
     * Starts as "0", which is the value sent when no type list was loaded. It is overwritten by
     * the first fetched type and then by each spinner selection, and submit asserts it is
     * non-null.
     */
    private var tid: String? = "0"
    /**
     * Null until a non-empty type list arrives; element k is the object whose "tname" is titles[k]
     * and whose "tid" is sent when position k is chosen.
     */
    private var jsonData: JSONArray? = null
    private lateinit var editContent: EditText
    private lateinit var tv_title: TextView
    private val okhttp: OkHttpClient = HttpModel.getOkHttpClient()
    override fun setupActivityComponent() {
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
return R.layout.setting_module_activity_custom_feed
    }

    override fun initData(savedInstanceState: Bundle?) {

        tv_title = findViewById<TextView>(R.id.tv_setting_title_bar_title)
        tv_title.text = getString(R.string.feed)
        findViewById<Button>(R.id.btn_commit).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                submit()
            }
        })

        findViewById<TextView>(R.id.tv_setting_titlebar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })




        editContent = findViewById(R.id.edit_content)
        spinner = findViewById<Spinner>(R.id.spinner)

        val decorView: View = window.decorView
        // Posted so it runs after the first layout pass, when the spinner has been measured;
        // measuredHeight read directly here would still be 0.
        decorView.post(object : Runnable {
            override fun run() {
                // Open the drop-down just below the spinner
                spinner.setDropDownVerticalOffset(spinner.measuredHeight + 4)

            }
        })

        // The adapter holds titles by reference, so adding to titles and calling
        // notifyDataSetChanged updates the spinner without building a new adapter.
        adapter = ArrayAdapter<String>(this, R.layout.setting_module_tv, titles)

        spinner.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Positions match jsonData because titles are filled from jsonData in the same
                // order; the offline placeholder has no type and keeps tid.
                tid= (jsonData?.getOrNull(position) as JSONObject?)?.getString("tid") ?: tid
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        })

        spinner.adapter = adapter
        // Only a connected result triggers queryType; otherwise the single placeholder title is
        // shown and tid stays "0".
        NetUtils.ping(object : NetUtils.NetUtilsCallBack {
            override fun netWorkResult(isConnect: Boolean) {
                if (isConnect) {
                    queryType()
                } else {
                    titles.add(getString(R.string.setting_module_user_feed))
                    adapter?.notifyDataSetChanged()
                }
            }

        })


    }

    /**
     * Requests the first page of 30 types for this device's serial number. Code 8000 with a
     * non-empty body.datas fills the spinner with those types; any other code, an empty or missing
     * list, or a parse exception adds the placeholder title instead. onError and onFail only hide
     * loading, so the spinner stays empty.
     */
    private fun queryType(){

        var params = ArrayMap<String,Any>()
        params["serialNumber"] = Utils.getSN()
        params["curPage"] = 1
        params["pageSize"] = 30
        HttpRequestClient.getInstance().httpPost(
            CommonApplication.getmApplication(),
            UrlConstant.EVENT_TYPE,
            setCommonParameter(params),
            object : HttpCallBackDecorate() {
                override fun onSuccess(result: String?) {


                    hideLoading()
                    try {
                        val json = JSON.parseObject(result)
                        // Only code 8000 is treated as success; the list itself is read from the
                        // "datas" field of the nested "body" string.
                        if (json.getIntValue("code")==8000) {
                            var body=JSON.parseObject(json.getString("body"))
                            var datas = JSON.parseArray( body.getString("datas"))
                            if (datas!=null && datas.size>0){
                                jsonData = datas

                                jsonData?.let {
                                    // Index order is kept so that spinner position k always maps
                                    // back to jsonData[k] in onItemSelected.
                                    for(k in 0..it.size-1){

                                        titles.add((it[k] as JSONObject).getString("tname")  )

                                    }

                                    // Preselects the first type's tid because the spinner shows
                                    // position 0 first; onItemSelected sets it again whenever a
                                    // selection is reported.
                                    tid = (it[0] as JSONObject).getString("tid")
                                }

                            }else{
                                titles.add(getString(R.string.setting_module_user_feed))
                            }
                        }else{
                            titles.add(getString(R.string.setting_module_user_feed))
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                        titles.add(getString(R.string.setting_module_user_feed))
                    }
                    adapter?.notifyDataSetChanged()

                }

                override fun onError(message: String?) {
                    hideLoading()
                }

                override fun onFail(message: String?) {
                    hideLoading()
                }
            })





    }

    /**
     * Nests the request map under "body" and adds client fields alongside it. For example,
     * {serialNumber, curPage=1, pageSize=30} becomes {body={...}, ver=<version code>,
     * sys="android", token="", sysVer=<version name>}. The !! makes this throw if either version
     * lookup returns null.
     */
    private fun setCommonParameter(parameter: Map<String, Any>): Map<String, Any> {

        val params = HashMap<String, Any>()
        params.put("body", parameter)
        params.put("ver", Utils.getVersionCode(CommonApplication.getmApplication())!!)
        params.put("sys", "android")
        params.put("token", "")
        params.put("sysVer", Utils.getVersionName(CommonApplication.getmApplication())!!)
        return params
    }


    /**
     * Sends one message made up of the serial number, the edit text, three empty fields and the
     * current tid, with msgType "3". Empty text is not rejected here. Loading is shown before the
     * post, and every callback hides it.
     */
    private fun submit(){
        val map = HashMap<String, Any>()
        val msgs = ArrayList<MessageRequestEntity.MessageRequestChildEntity>()
        msgs.add(
            MessageRequestEntity.MessageRequestChildEntity(Utils.getSN(),editContent.text.toString(),"","","",tid!! )
        )
        map.put("msgType", "3")
        map.put("msgs", msgs)

        showLoading()

        HttpRequestClient.getInstance().httpPost(
            CommonApplication.getmApplication(),
            UrlConstant.COMPLAIN,
            setCommonParameter(map),
            object : HttpCallBackDecorate() {
                override fun onSuccess(result: String?) {

                    hideLoading()

                    // A cheap substring test before parsing. The real check is the parsed code
                    // below; if that differs, the failure is shown and the screen stays open.
                    if (result!!.contains("8000")){
                        // The TypeToken keeps the generic type, so body is deserialized as
                        // SOSMessageRequestEntity rather than as a plain map.
                        val reply: BaseReply<SOSMessageRequestEntity> = Gson().fromJson(result,object:TypeToken<BaseReply<SOSMessageRequestEntity?>?>(){}.type)
                        val code = reply.code
                        if (8000==code){
                            val bean = reply.body
                            if(bean!=null){
                                // Before saving, the first returned message is rewritten with the
                                // success text, this device's serial number and a blank location.
                                bean.msgs[0].content=getString(R.string.setting_module_user_feed_success)
                                bean.msgs[0].serialNumber = Utils.getSN()
                                bean.msgs[0].location = ""
                                SOSMessageAouterService.saveSOSMessage(Gson().toJson(bean))
                            }
                            // Runs on code 8000 whether or not a body came back, so the screen
                            // closes even when nothing was saved.
                            finish()
                        } else {
                            UIUtils.showToast(getString(R.string.setting_module_user_feed_failed))
                        }
                    }else{
                        UIUtils.showToast(getString(R.string.setting_module_user_feed_failed))
                    }

                }

                override fun onError(message: String?) {
                    hideLoading()
                    UIUtils.showToast(getString(R.string.setting_module_user_feed_failed))
                }

                override fun onFail(message: String?) {
                    hideLoading()
                    UIUtils.showToast(getString(R.string.setting_module_user_feed_failed))
                }
            })
    }





}
