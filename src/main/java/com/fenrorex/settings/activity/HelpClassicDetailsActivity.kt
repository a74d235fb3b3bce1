/*
 * Loads and lists help topics for one function, then opens a topic's content in HtmlActivity when
 * it is tapped. initData reads the function id, binds the RecyclerView to an adapter over mDatas,
 * attaches the click listener and only then calls getData, because both initListeners and setData
 * use the lateinit adapter. getData posts the request, a successful response is parsed into
 * mModel, and setData copies its body items into mDatas and refreshes the list. Loading is shown
 * before the request and hidden on completion, failure or error.
 */
package com.fenrorex.settings.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrorex.logger.Logger
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate
import com.fenrorex.model.common.http.client.HttpRequestClient
import com.fenrorex.moui.common.utils.UIUtils
import com.fenrorex.settings.R
import com.fenrorex.settings.constant.UrlConstant
import com.fenrorex.settings.entity.HelpContentBean
import com.fenrorex.settings.entity.HelpContentBean.BodyBean
import com.fenrorex.settings.utils.HttpUtils
import com.fenrorex.travel3.common.activity.BaseActivity
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.universal.utils.Utils
import com.google.gson.Gson

class HelpClassicDetailsActivity : BaseActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    private var mRecyclerView: RecyclerView? = null
    private val mDatas: MutableList<BodyBean> = arrayListOf()
    private lateinit var mAdapter: BaseQuickAdapter<BodyBean, BaseViewHolder>

    override fun initTitle(): String {

        return getString(R.string.setting_module_help)
    }

    override fun initPresenter(): IPresenter {

        return PresenterHelper()
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {

        return R.layout.settting_module_help_details_layout
    }

    private var mFunctionId: String? = null
    private var mModel: HelpContentBean? = null
    override fun initData(savedInstanceState: Bundle?) {

        // The function id arrives under the "data" extra and is sent unchanged as functionId; a
        // missing extra leaves it null.
        mFunctionId = intent.getStringExtra("data")
        initLayoutViews()
        mAdapter = object : BaseQuickAdapter<BodyBean, BaseViewHolder>(R.layout.setting_module_help_details_item_layout, mDatas) {
            override fun convert(helper: BaseViewHolder?, item: BodyBean?) {

                helper?.setText(R.id.text, item?.title)
                // Rows are numbered from one by adapter position, so the first row shows "1." next
                // to its title.
                helper?.setText(R.id.position, (helper.layoutPosition + 1).toString() + '.')
            }
        }

        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
        initListeners()
        getData()
    }

    private fun getData() {

        val params: MutableMap<String, String?> = HashMap()
        params["language"] = Utils.getSystemLanguage()
        params["serialNumber"] = Utils.getDeviceId(mContext)
        // Device type is the first three characters of the device id, so an id "ABC123" gives
        // "ABC"; a null id throws, as does one shorter than three characters.
        params["deviceType"] = Utils.getDeviceId(mContext)!!.substring(0, 3)
        params["functionId"] = mFunctionId
        HttpRequestClient.getInstance().httpPost(mContext, UrlConstant.HELP_CONTENT, HttpUtils.getAllParams(params), object : HttpCallBackDecorate() {

            override fun onBefore() {
                super.onBefore()
                showLoading()
            }

            override fun onAfter(t: String?) {
                super.onAfter(t)
                hideLoading()
            }

            override fun onSuccess(t: String?) {
                // An empty response only shows a toast and leaves the existing list as it is.
                if (TextUtils.isEmpty(t)) {
                    UIUtils.showToastSafely(getString(R.string.setting_module_get_data_failed))
                    return
                }
                // Parsing runs only when the shared response check passes; otherwise nothing is
                // shown beyond the loading indicator being hidden. Any exception from parsing or
                // from setData is caught here and logged.
                if (com.fenrorex.moui.common.utils.HttpUtils.checkHttp(t, 8000)) {
                    try {
                        mModel = Gson().fromJson(t, HelpContentBean::class.java)
                        setData()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e("setting_module:转换json数据")
                    }
                }
            }

            override fun onFail(msg: String?) {
                hideLoading()
            }

            override fun onError(msg: String?) {
                hideLoading()
            }
        })
    }

    private fun setData() {
        if (mModel == null) {
            return
        }
        mDatas.clear()
        // A null body throws instead of filling the list; the exception is caught by the try block
        // around setData in onSuccess.
        mDatas.addAll(mModel?.body ?: throw NullPointerException())
        mAdapter.notifyDataSetChanged()
    }

    private fun initListeners() {

        mAdapter.onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        val intent = Intent(mContext, HtmlActivity::class.java)
        // The selected topic's helpContent is passed under the same "data" key this activity
        // reads; a null helpContent throws here.
        intent.putExtra("data", mDatas[position].helpContent!!)
        startActivity(intent)
    }

    private fun initLayoutViews() {

        mRecyclerView = findViewById(R.id.recclerview)
    }
}
