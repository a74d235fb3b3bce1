/*
 * Feedback screen where the user picks a feedback type from a spinner and sends free text. On open
 * it pings the network; if the network is reachable, queryType posts to the event-type endpoint,
 * fills titles from each entry's "tname" and presets tid from the first entry, and otherwise a
 * single placeholder title is shown. Selecting a spinner item maps its position back into jsonData
 * to update tid. The commit button pings again, then submit posts the text with the current tid
 * and finishes the activity on a reply code of 8000. titles, jsonData and tid are shared by the
 * load callbacks, the spinner listener and submit.
 */
package com.fenrorex.settings.activity

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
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
import com.fenrorex.settings.utils.LanguageUtils
import com.fenrorex.universal.entity.http.BaseReply
import com.fenrorex.universal.http.HttpModel
import com.fenrorex.universal.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import okhttp3.OkHttpClient

class CustomFeedActivity : MVPActivity<IPresenter>() {
    private var editContent: EditText? = null
    private var spinner: Spinner? = null
    private var adapter: ArrayAdapter<String>? = null
    /**
     * Backing list of adapter, which is the same list object, so entries added here show in the
     * spinner only after notifyDataSetChanged.
     */
    private var titles = ArrayList<String>()
    /**
     * Stays null until queryType receives a non-empty type list; from then on its indices line up
     * with spinner positions.
     */
    private var jsonData: JSONArray? = null
    /**
     * Type id sent with the feedback; stays "0" when no type list was loaded.
     */
    private var tid = "0"

    private val okhttp: OkHttpClient = HttpModel.getOkHttpClient()

    override fun setupActivityComponent() {
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.setting_module_activity_custom_feed
    }

    override fun initData(savedInstanceState: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.feed)
        val btn_commit = findViewById<Button>(R.id.btn_commit)
        btn_commit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sending is gated on a successful ping, so submit never runs while the network
                // check fails.
                NetUtils.ping(object : NetUtils.NetUtilsCallBack {
                    override fun netWorkResult(isOk: Boolean) {
                        if (isOk) {
                            submit()
                        } else {
                            UIUtils.showToast(this@CustomFeedActivity.getString(R.string.common_module_error_network))
                        }
                    }
                })
            }
        })
        val linearBack = findViewById<LinearLayout>(R.id.linear_left)
        linearBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        editContent = findViewById<EditText>(R.id.edit_content)
        spinner = findViewById<Spinner>(R.id.spinner)
        val window = getWindow()
        // Offset the drop-down below the spinner once it has been measured
        window.getDecorView().post(object : Runnable {
            override fun run() {
                spinner!!.setDropDownVerticalOffset(spinner!!.getMeasuredHeight() + 4)
            }
        })
        adapter = ArrayAdapter(this@CustomFeedActivity, R.layout.setting_module_tv, titles)
        spinner!!.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Titles are added in the same order as jsonData, so the spinner position indexes
                // the matching type entry here; the offline placeholder has none and keeps tid.
                tid = (jsonData?.getOrNull(position) as com.alibaba.fastjson.JSONObject?)?.getString("tid") ?: tid
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
        spinner!!.adapter = adapter
        // Offline path: one placeholder title is added and jsonData stays null, so any selection
        // keeps tid at "0".
        NetUtils.ping(object : NetUtils.NetUtilsCallBack {
            override fun netWorkResult(isOk: Boolean) {
                if (isOk) {
                    queryType()
                } else {
                    UIUtils.showToast(this@CustomFeedActivity.getString(R.string.common_module_error_network))
                    titles!!.add(this@CustomFeedActivity.getString(R.string.setting_module_user_feed))
                    adapter!!.notifyDataSetChanged()
                }
            }
        })

    }

    /**
     * Requests the first page of up to 30 feedback types in the device's local language, keyed by
     * the device serial number.
     */
    private fun queryType() {
        val params = ArrayMap<String, Any>()
        params["serialNumber"] = Utils.getSN()
        params["curPage"] = 1
        params["pageSize"] = 30
        params["language"] = LanguageUtils.getLocalLanguage(this@CustomFeedActivity)
        HttpRequestClient.getInstance().httpPost(CommonApplication.getmApplication(), UrlConstant.EVENT_TYPE, setCommonParameter(params),
                object : HttpCallBackDecorate() {
                    override fun onSuccess(result: String?) {
                        hideLoading()
                        try {
                            val json = JSON.parseObject(result)
                            // Code 8000 marks success. Any other code, a missing or empty datas
                            // array, or a parse exception adds the placeholder title instead. For
                            // example, datas [{"tid":"5","tname":"A"},{"tid":"7","tname":"B"}]
                            // gives titles ["A","B"] and tid "5".
                            if (json.getIntValue("code") == 8000) {
                                val body = JSON.parseObject(json.getString("body"))
                                val datas = JSON.parseArray(body.getString("datas"))
                                if (datas == null || datas.size <= 0) {
                                    titles!!.add(this@CustomFeedActivity.getString(R.string.setting_module_user_feed))
                                } else {
                                    jsonData = datas
                                    for (item in jsonData!!) {
                                        titles!!.add((item as com.alibaba.fastjson.JSONObject).getString("tname"))
                                    }
                                    // Presets tid to the first entry so that it matches position
                                    // 0, which the spinner shows before the user picks anything.
                                    tid = (jsonData!![0] as com.alibaba.fastjson.JSONObject).getString("tid")

                                }
                            } else {
                                titles!!.add(this@CustomFeedActivity.getString(R.string.setting_module_user_feed))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            titles!!.add(this@CustomFeedActivity.getString(R.string.setting_module_user_feed))
                        }

                        // Runs after every onSuccess branch so the spinner picks up whatever was
                        // added; onFail and onError add no titles, which leaves the spinner empty
                        // and tid at "0".
                        adapter!!.notifyDataSetChanged()
                    }

                    override fun onFail(result: String?) {
                        hideLoading()
                    }

                    override fun onError(result: String?) {
                        hideLoading()
                    }
                })
    }

    /**
     * Wraps the given map under "body" and adds the app version code, "android", an empty token
     * and the version name; the !! throws if either version lookup returns null.
     */
    private fun setCommonParameter(parameter: Map<String, Any>): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["body"] = parameter
        params["ver"] = Utils.getVersionCode(CommonApplication.getmApplication())!!
        params["sys"] = "android"
        params["token"] = ""
        params["sysVer"] = Utils.getVersionName(CommonApplication.getmApplication())!!
        return params
    }

    /**
     * Builds a single message from the serial number, the typed text, three empty fields and the
     * current tid, sent with msgType "3".
     */
    internal fun submit() {
        val map = HashMap<String, Any>()
        val list = ArrayList<MessageRequestEntity.MessageRequestChildEntity>()
        list.add(MessageRequestEntity.MessageRequestChildEntity(Utils.getSN(), editContent!!.text.toString(), "", "", "", tid))
        map["msgType"] = "3"
        map["msgs"] = list
        showLoading()
        HttpRequestClient.getInstance().httpPost(CommonApplication.getmApplication(), UrlConstant.COMPLAIN,
                setCommonParameter(map), object : HttpCallBackDecorate() {
                    override fun onSuccess(result: String?) {
                        hideLoading()
                        // A cheap text check for "8000" runs before Gson parsing. A reply that
                        // contains 8000 only elsewhere passes here but fails the code check below
                        // and shows the failure toast.
                        if (result!!.contains("8000")) {
                            val reply = Gson().fromJson<BaseReply<SOSMessageRequestEntity>>(result, object : TypeToken<BaseReply<SOSMessageRequestEntity>>() {
                            }.type)
                            if (reply.code == 8000) {
                                val bean: SOSMessageRequestEntity? = reply.body
                                if (bean != null) {
                                    // Indexing msgs[0] requires the reply body to carry at least
                                    // one message.
                                    bean.msgs[0].content = getString(R.string.setting_module_user_feed_success)
                                    bean.msgs[0].serialNumber = Utils.getSN()
                                    bean.msgs[0].location = ""
                                }
                                finish()
                            } else {
                                UIUtils.showToast(this@CustomFeedActivity.getString(R.string.setting_module_user_feed_failed))
                            }
                        } else {
                            UIUtils.showToast(this@CustomFeedActivity.getString(R.string.setting_module_user_feed_failed))
                        }
                    }

                    // onFail and onError both clear the loading state and toast a failure, leaving
                    // the screen open so the user can retry.
                    override fun onFail(result: String?) {
                        hideLoading()
                        UIUtils.showToast(this@CustomFeedActivity.getString(R.string.setting_module_user_feed_failed))
                    }

                    override fun onError(result: String?) {
                        hideLoading()
                        UIUtils.showToast(this@CustomFeedActivity.getString(R.string.setting_module_user_feed_failed))
                    }
                })
    }
}
