/*
 * Reads and changes SIM and data-subscription state, partly through public telephony APIs and
 * partly by reflection into a vendor telephony class that may not exist on a device. Reflection
 * failures are printed and swallowed, so callers get -1 or null instead of an exception.
 * loadSIMInfo combines getSubscriptionInfo, getDefaultDataSubId and per-subscription
 * TelephonyManager reads into one SIMInfo for a slot. setDefaultSIM writes the data subscription
 * through the vendor class and reads it back through getDefaultDataSubId. SDK checks choose
 * subscription ids from API 22 and phone ids before that.
 */
package com.fenrorex.settings.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi

import com.fenrorex.bridge.sim.SIMInfo
import com.fenrorex.logger.Logger

object TelephonyUtil {

    // Vendor-specific hidden class, only reachable through reflection
    private fun getTelephonyManagerEx(context: Context): Any?{
        var telephonyObj : Any? = null
        try {
            val classTMEx = Class.forName("android.telephony.TelephonyManagerEx")
            val methodFrom = classTMEx.getDeclaredMethod("from", Context::class.java)
            // from is static, so it is invoked with a null receiver; if the class or method is
            // missing, the catch leaves the result null.
            telephonyObj = methodFrom.invoke(null, context)
            Logger.i("telephony object : $telephonyObj")
        } catch (e : Exception){
            e.printStackTrace()
        }
        return telephonyObj
    }

    /**
     * Does nothing when the vendor object is null, and it swallows errors, so the caller learns
     * the outcome only by reading the default back.
     */
    private fun setDefaultSIMBySubid(context: Context, subId : Int){
        try {
            val telephonyObj = getTelephonyManagerEx(context)
            if(telephonyObj != null){
                // javaPrimitiveType selects a method taking a primitive int rather than a boxed
                // Integer.
                val method = telephonyObj.javaClass.getMethod("setDefaultDataSubId", Int::class.javaPrimitiveType)
                method.invoke(telephonyObj, subId)
            }
        } catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Writes once, then compares the read-back value with subId: with subId 3, a read-back of 2
     * triggers one more write, which is not checked, while a read-back of 3 logs success.
     */
    fun setDefaultSIM(context: Context, subId : Int){

        setDefaultSIMBySubid(context, subId)
        val default = getDefaultDataSubId(context)
        if(default != subId){
            Logger.i("set default sim failure, retry")
            setDefaultSIMBySubid(context, subId)
        } else
            Logger.i("set default sim success")
    }

    fun getDefaultDataSubId(context: Context) : Int{

        // From N, the public static call answers directly and needs no vendor class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Below N the public call does not exist, so this falls back to the vendor class: its
            // getDefaultDataPhoneId reports a slot, whose subscription id is returned, or -1.
            return getSubscriptionInfo(context, getDefaultDataPhoneId(context))?.subscriptionId ?: -1
        } else {
            // Subscription ids start at API 22; before that the phone id stands for the card.
            return getDefaultDataPhoneId(context)
        }
    }

    /**
     * Returns -1 when the vendor object or its method is missing or the call throws; the cast
     * unboxes the Integer that invoke returns.
     */
    fun getDefaultDataPhoneId(context : Context) : Int{

        var phoneId = -1
        try {
            val telephonyObj = getTelephonyManagerEx(context)
            if(telephonyObj != null){
                val method = telephonyObj.javaClass.getMethod("getDefaultDataPhoneId")
                phoneId = method.invoke(telephonyObj) as Int
            }
        } catch (e : Exception){
            e.printStackTrace()
        }
        return phoneId
    }

    /**
     * Uses getDeclaredMethod on SubscriptionManager to reach its static getPhoneId(int), and
     * returns -1 if the lookup or call fails.
     */
    fun getPhoneId(subId : Int) : Int{

        var phoneId = -1
        try {
            val classStr = Class.forName("android.telephony.SubscriptionManager")
            val method = classStr.getDeclaredMethod("getPhoneId", Int::class.javaPrimitiveType)
            phoneId = method.invoke(null, subId) as Int
        } catch (e : Exception){
            e.printStackTrace()
        }
        return phoneId
    }


    /**
     * The broadcast has no extras, so receivers must query SIM state again themselves.
     */
    fun notifySIMChanged(context: Context){
        val intent = Intent("com.fenrorex.sim.StateChange")
        context.sendBroadcast(intent)
        Logger.i("notify sim changed")
    }

    /**
     * Returns null below API 22, when the service is not a TelephonyManager, when no active
     * subscription sits in slotId, or on a SecurityException.
     */
    fun loadSIMInfo(context: Context, slotId: Int) : SIMInfo? {

        var info : SIMInfo? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                val telephony = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
                if (telephony is TelephonyManager) {

                    val subscription = getSubscriptionInfo(context, slotId)
                    if (subscription != null) {
                        info = SIMInfo()
                        info.displayName = subscription.displayName.toString()
                        info.subId = subscription.subscriptionId
                        info.slotId = slotId
                        // The subscriber id is read from the manager for this subscription, not
                        // from the default one.
                        info.imsi = forSubscription(telephony, info.subId).subscriberId
                        // O and later read the IMEI per slot, M uses the per-slot device id, and
                        // older versions can only read the device-wide id.
                        info.imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            telephony.getImei(slotId)
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            telephony.getDeviceId(slotId)
                        } else {
                            telephony.deviceId
                        }
                        val defaultSubId = getDefaultDataSubId(context)
                        info.defaultData = defaultSubId == info.subId
                        info.cloudSIM = false
                        // An mcc of 0 is taken to mean that no card is present.
                        info.hasSIMCard = subscription.mcc != 0
                        return info
                    }
                }
            } catch (e: SecurityException){
                e.printStackTrace()
            }
        }
        return info
    }

    // The manager that answers for one subscription; before N there is only the default one.
    private fun forSubscription(telephony: TelephonyManager, subId: Int): TelephonyManager =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) telephony.createForSubscriptionId(subId) else telephony

    @RequiresApi(Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImsi(context: Context?, subid: Int): String? {

        val tm = forSubscription(context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager, subid)
        // The slot for the device id comes from getPhoneId, which gives -1 when its reflective
        // lookup fails.
        val deviceId = tm.getDeviceId(getPhoneId(subid))
        val tel = tm.line1Number
        val simSerialNumber = tm.simSerialNumber
        val imsi = tm.subscriberId
        // Only whether each value was read is logged, never the values.
        Logger.i("sim $subid, deviceId : ${deviceId != null}, phoneId : ${tel != null}, simei : ${simSerialNumber != null}, imsi : ${imsi != null}")
        return imsi
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    fun getSubscriptionInfo(context: Context, slotId: Int) : SubscriptionInfo? {

        // Scans the whole active list, so if several entries report the same slot, the last one
        // wins. For example, slot 1 with entries in slots 0 and 1 returns the second entry. The
        // result is null for a null list, an empty list, or no match.
        val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        var infoRet : SubscriptionInfo? = null
        val subscriptionInfoList = subscriptionManager.activeSubscriptionInfoList
        if(subscriptionInfoList?.isNotEmpty() == true){
            for(subscription in subscriptionInfoList){
                if(subscription.simSlotIndex == slotId){
                    infoRet = subscription
                }
            }
        }
        return infoRet
    }
}
