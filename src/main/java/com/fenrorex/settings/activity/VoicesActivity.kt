package com.fenrorex.settings.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import android.view.View
import com.fenrorex.settings.R
import com.zhy.http.okhttp.OkHttpUtils
import java.io.IOException

/**
 * 功能描述：启动/停止 skyroam 服务
 */

class VoicesActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_module_activity_voices)
    }

    fun back(view: View) {
        finish()
    }

    fun close(view: View) {
        // execute() blocks, so each request runs on its own thread and not on the main thread. The
        // reply is closed unread; a service that is down or refuses is only printed.
        Thread(Runnable {
            val call = OkHttpUtils.get().url("http://127.0.0.1/cgi-bin/stop_skyroam_service").build()
            try {
                call.execute().close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }).start()

    }

    fun open(view: View) {
        Thread(Runnable {
            val call = OkHttpUtils.get().url("http://127.0.0.1/cgi-bin/start_skyroam_service").build()
            try {
                call.execute().close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }).start()
    }
}
