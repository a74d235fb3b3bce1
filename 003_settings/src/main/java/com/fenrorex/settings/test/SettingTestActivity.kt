/*
 * Shows a test screen with two tappable text views: tapping the one with id text launches
 * MainSettingsActivity on top of this screen, and tapping back finishes this activity and returns
 * to whatever started it.
 */
package com.fenrorex.settings.test

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenrorex.settings.R
import com.fenrorex.settings.activity.MainSettingsActivity

class SettingTestActivity : AppCompatActivity() {

    private val mPermissionList = arrayListOf<String>()
    private val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS)
    private val mRequestCode = 100//权限请求码

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_module_test_layout)
        // The listener is an anonymous object, so the intent needs this@SettingTestActivity as its
        // context rather than the listener itself.
        findViewById<TextView>(R.id.text).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val intent = Intent(this@SettingTestActivity, MainSettingsActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.back).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                finish()
            }
        })
    }
}
