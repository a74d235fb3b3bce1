/*
 * Shows a list of help categories fetched from the server and opens a detail screen for the tapped
 * one. initData binds the views, builds the adapter over mDatas, registers the click listener and
 * then starts getData. The response is parsed into mModel; on code 8000, its body is copied into
 * mDatas, which the adapter reads by reference. A tap passes that item's tid to
 * HelpClassicDetailsActivity as the "data" extra.
 */
package com.fenrorex.settings.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrorex.logger.Logger
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate
import com.fenrorex.model.common.http.client.HttpRequestClient
import com.fenrorex.settings.R
import com.fenrorex.settings.constant.UrlConstant
import com.fenrorex.settings.entity.HelpClassicModle
import com.fenrorex.settings.utils.HttpUtils
import com.fenrorex.travel3.common.activity.BaseActivity
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.universal.utils.Utils
import com.google.gson.Gson

class HelpClassicActivity : BaseActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.settting_module_help_classic_layout
    }

    override fun initTitle(): String {
        return getString(R.string.setting_module_help)
    }


    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: BaseQuickAdapter<HelpClassicModle.BodyBean, BaseViewHolder>? = null
    /**
     * The list is shared with mAdapter by reference; setData refills it in place and never
     * replaces it.
     */
    private val mDatas = arrayListOf<HelpClassicModle.BodyBean>()
    private var mModel: HelpClassicModle? = null

    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun initData(savedInstanceState: Bundle?) {
        initLayoutViews()

        val titleTV = findViewById<TextView>(R.id.tv_setting_title_bar_title)
        titleTV.text = getString(R.string.setting_module_help)

        findViewById<TextView>(R.id.tv_setting_titlebar_back).setOnClickListener { finish() }

        // Each row shows only the item's deviceFunction text.
        mAdapter = object :
            BaseQuickAdapter<HelpClassicModle.BodyBean, BaseViewHolder>(
                R.layout.setting_module_help_item_layout,
                mDatas
            ) {
            override fun convert(helper: BaseViewHolder?, item: HelpClassicModle.BodyBean?) {
                helper?.setText(R.id.text, item?.deviceFunction)
            }
        }

        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter

        // Must come after mAdapter is assigned, because the null-safe call in initListeners would
        // otherwise do nothing and taps would be ignored.
        initListeners()

        getData()
    }

    private fun getData() {
        val params: MutableMap<String, Any> = HashMap()
        // deviceType is the first three characters of the device id; for example, "AB1234" gives
        // "AB1". An id shorter than three characters makes subSequence throw.
        params["deviceType"] = Utils.getDeviceId(mContext).subSequence(0, 3)
        params["serialNumber"] = Utils.getDeviceId(mContext)
        params["language"] = Utils.getSystemLanguage()
        HttpRequestClient.getInstance().httpPost(
            mContext,
            UrlConstant.HELP_CLASSIC,
            HttpUtils.getAllParams(params),
            object : HttpCallBackDecorate() {
                // onBefore shows the loading view, and onAfter, onFail and onError each hide it.
                override fun onBefore() {
                    super.onBefore()
                    showLoading()
                }

                // An empty result only logs and returns. A null model or any code other than 8000
                // returns without touching the list, and a parse exception is logged with the same
                // message, so the list keeps its previous contents.
                override fun onSuccess(result: String?) {
                    if (TextUtils.isEmpty(result)) {
                        Logger.i("setting_module:获取帮助功能分类数据为空")
                        return
                    }

                    try {
                        mModel = Gson().fromJson(result, HelpClassicModle::class.java)

                        if (mModel == null || mModel?.code != 8000) return

                        setData()

                    } catch (e: Exception) {
                        Logger.i("setting_module:获取帮助功能分类数据为空")
                    }
                }

                override fun onAfter(s: String?) {
                    super.onAfter(s)
                    hideLoading()
                }

                override fun onFail(message: String?) {
                    hideLoading()
                }

                override fun onError(message: String?) {
                    hideLoading()
                }
            }
        )
    }

    /**
     * Clears mDatas and then refills it from the model body, or leaves it empty when the body is
     * null, before notifying the adapter.
     */
    private fun setData() {
        if (null == mModel) return
        mDatas.clear()
        mModel?.let {
            mDatas.addAll(it.body ?: emptyList())
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initListeners() {
        mAdapter?.onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(mContext, HelpClassicDetailsActivity::class.java)
        // position indexes mDatas, the same list the adapter shows. The !! throws if that item has
        // no tid.
        intent.putExtra("data", mDatas[position].tid!!)
        startActivity(intent)
    }

    private fun initLayoutViews() {
        mRecyclerView = findViewById(R.id.recclerview)
    }

}
