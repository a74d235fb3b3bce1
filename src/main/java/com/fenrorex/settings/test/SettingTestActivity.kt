/*
 * Serves as a test screen that opens MainSettingsActivity or closes itself, and on API 23 and
 * above checks READ_PHONE_STATE and READ_SMS at creation. initPermission asks for the permissions
 * under mRequestCode when any is missing, or else sets the premissionRequest preference true.
 * onRequestPermissionsResult matches that code and stores whether all results were granted,
 * showing a toast on denial.
 */
package com.fenrorex.settings.test

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.fenrorex.settings.R
import com.fenrorex.settings.activity.MainSettingsActivity
import com.fenrorex.settings.utils.PreferencesUtils
import com.fenrorex.settings.utils.ToastUtils

class SettingTestActivity : AppCompatActivity() {
    /**
     * Holds the permissions found ungranted during the latest check; it is cleared first, so
     * repeated checks never accumulate duplicates.
     */
    private val mPermissionList: ArrayList<String> = ArrayList()
    private val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS)
    /**
     * Request code that onRequestPermissionsResult compares against to recognise this request.
     */
    private val mRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_module_test_layout)

        findViewById<TextView>(R.id.text).setOnClickListener {
            startActivity(Intent(this, MainSettingsActivity::class.java))
        }

        findViewById<TextView>(R.id.back).setOnClickListener {
            finish()
        }

        // Runtime permission checks apply from API 23 (M); below that, no check runs and the
        // stored flag is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission()
        }
    }

    /**
     * 动态权限
     */
    private fun initPermission() {
        mPermissionList.clear()

        val size = permissions.size
        for (i in 0 until size) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i])
            }
        }

        if (mPermissionList.size > 0) {
            // The request passes the full permissions array, not mPermissionList, so already
            // granted permissions are asked for again along with the missing ones.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode)
        } else {
            //说明权限都已经通过
            PreferencesUtils.getInstances(this).premissionRequest = true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mRequestCode == requestCode) {
            // Set by any PERMISSION_DENIED result; the stored flag is its inverse.
            var hasPermissionDismiss = false
            // For example, results [GRANTED, DENIED] set the flag, store false and show the toast;
            // an empty results array leaves it false, so true is stored.
            for (element in grantResults) {
                if (element == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true
                }
            }
            //如果有权限没有被授予
            PreferencesUtils.getInstances(this).premissionRequest = !hasPermissionDismiss
            if (hasPermissionDismiss) {
                ToastUtils.getInstance(this).showToast(getString(R.string.manifest_request_fail))
            }
        }
    }
}
