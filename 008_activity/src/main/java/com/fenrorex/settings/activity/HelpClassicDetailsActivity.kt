/*
 * Shows a list of help entries for one function ID and opens the tapped entry in HtmlActivity. The
 * ID arrives in the launching intent's "data" extra, and the entries come from the help-content
 * endpoint. initData runs setup in a fixed order: find the RecyclerView, build the adapter over
 * mDatas, attach it, register the click listener, then request data. The request goes out only
 * after a network ping reports a connection. A parsed response is stored in mModel and copied into
 * mDatas by setData, and the click handler indexes that same list.
 */
package com.fenrorex.settings.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrorex.logger.Logger
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate
import com.fenrorex.model.common.http.client.HttpRequestClient
import com.fenrorex.moui.common.utils.NetUtils
import com.fenrorex.moui.common.utils.UIUtils
import com.fenrorex.settings.R
import com.fenrorex.settings.constant.UrlConstant
import com.fenrorex.settings.entity.HelpContentBean
import com.fenrorex.settings.utils.HttpUtils
import com.fenrorex.travel3.common.activity.BaseActivity
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.universal.utils.Utils
import com.google.gson.Gson
import com.fenrorex.moui.common.utils.HttpUtils as UiHttpUtils

/**
 * 功能描述：帮助分类详情
 */
class HelpClassicDetailsActivity : BaseActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {
    private var mFunctionId: String? = null
    override fun initContextView(bundle: Bundle?): Int {
        return R.layout.settting_module_help_classic_layout
    }

    override fun initTitle(): String {
        return getString(R.string.setting_module_help)
    }

    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun initData(bundle: Bundle?) {
        mFunctionId = intent.getStringExtra("data")
        initLayoutViews()
        // The adapter must be created before initListeners and getData, since both use the
        // lateinit mAdapter. Items are numbered from one, so position 0 with title "FAQ" shows
        // "1.FAQ".
        mAdapter = object : BaseQuickAdapter<HelpContentBean.BodyBean, BaseViewHolder>(R.layout.setting_module_help_item_layouts, mDatas) {
            override fun convert(helper: BaseViewHolder?, item: HelpContentBean.BodyBean?) {
                helper?.setText(R.id.text, "${helper.adapterPosition + 1}." + item?.title)
            }
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
        initListeners()
        getData()
    }

    private val mDatas = ArrayList<HelpContentBean.BodyBean>()
    private lateinit var mAdapter: BaseQuickAdapter<HelpContentBean.BodyBean, BaseViewHolder>

    private fun getData() {
        NetUtils.ping(object : NetUtils.NetUtilsCallBack {
            override fun netWorkResult(connect: Boolean) {
                if (connect) {
                    val data = HashMap<String, String?>()
                    data["language"] = Utils.getSystemLanguage()
                    data["serialNumber"] = Utils.getDeviceId(mContext)
                    // deviceType is the first three characters of the same device ID, so an ID
                    // beginning "ABC123" gives "ABC".
                    data["deviceType"] = (Utils.getDeviceId(mContext) as String).substring(0, 3)
                    data["functionId"] = mFunctionId
                    HttpRequestClient.getInstance().httpPost(mContext, UrlConstant.HELP_CONTENT, HttpUtils.getAllParams(data), object : HttpCallBackDecorate() {
                        // Errors and failures only hide the loader, with no message, unlike an
                        // empty success, which shows a toast.
                        override fun onError(message: String?) {
                            hideLoading()
                        }

                        override fun onAfter(s: String?) {
                            super.onAfter(s)
                            hideLoading()
                        }

                        override fun onBefore() {
                            super.onBefore()
                            showLoading()
                        }

                        override fun onSuccess(response: String?) {
                            if (TextUtils.isEmpty(response)) {
                                UIUtils.showToastSafely(getString(R.string.setting_module_get_data_failed));
                                return
                            }
                            // Only a response that passes UiHttpUtils.checkHttp is parsed.
                            // Otherwise this callback shows nothing and the list is left as it
                            // was.
                            val httpBack = UiHttpUtils.checkHttp(response, 8000)
                            if (httpBack) {
                                try {
                                    // Parsing and setData share one try block, so any exception
                                    // from either ends in the same failed-data toast.
                                    mModel = Gson().fromJson(response, HelpContentBean::class.java)
                                    setData()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Logger.e("setting_module:转换json数据")
                                    UIUtils.showToastSafely(getString(R.string.setting_module_get_data_failed))
                                }

                            }
                        }

                        override fun onFail(response: String?) {
                            hideLoading()
                        }
                    })
                } else {
                    // With no connection, no request is made and the list keeps whatever it
                    // already holds.
                    UIUtils.showToast(getString(R.string.common_module_error_network))
                }
            }
        })
    }

    private fun setData() {
        if (mModel == null) return
        // Clearing before adding replaces the list rather than appending to it, so a repeated load
        // never duplicates entries.
        mDatas.clear()
        mDatas.addAll(mModel?.body!!)
        mAdapter.notifyDataSetChanged()

    }

    private var mModel: HelpContentBean? = null

    private fun initListeners() {
        mAdapter.onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(mContext, HtmlActivity::class.java)
        // The position indexes mDatas directly, which is the list the adapter displays, so the
        // tapped row and the entry match. That entry's helpContent is passed to HtmlActivity under
        // the "data" key.
        intent.putExtra("data", mDatas[position].helpContent!!)
        startActivity(intent)
    }

    // 控件
    private var mRecyclerView: RecyclerView? = null
    // 初始化控件名字
    private fun initLayoutViews() {
        mRecyclerView = findViewById<RecyclerView>(R.id.recclerview)
    }

}
