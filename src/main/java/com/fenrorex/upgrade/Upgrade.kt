/*
 * Drives an update in three steps. httpCheckUpgrade posts the request and keeps the reply;
 * resumeDownload fetches the package with a Range header starting after the bytes already saved;
 * save streams it to disk, checks the md5 and builds an UpgradeInfo. Network work runs on OkHttp's
 * threads, but every result reaches the callback through the main-thread Handler. reply and
 * checkUrl link the steps, so resumeDownload does nothing until a check has succeeded.
 */
package com.fenrorex.upgrade

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fenrorex.universal.http.HttpModel
import com.fenrorex.upgrade.entity.UpgradeReply
import com.fenrorex.upgrade.entity.UpgradeReq
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * The update client: it asks the update server whether a newer version is offered, downloads its
 * package (resuming a partial one) into the app's files, checks its md5 and reports it ready.
 */
class Upgrade private constructor(private val context: Context) {
    companion object {
        const val ERROR_NETWORK = -1
        const val ERROR_DOWNLOAD = -2
        const val ERROR_MD5 = -3

        /**
         * Keeps the application context, so an Upgrade built from an Activity does not hold that
         * Activity.
         */
        fun build(context: Context) = Upgrade(context.applicationContext)
    }

    private val main = Handler(Looper.getMainLooper())
    private var callback: UpgradeCallback? = null
    private var reply: UpgradeReply? = null
    private var call: Call? = null
    /**
     * Kept so that a relative package url in the reply resolves against the check URL.
     */
    private var checkUrl = ""

    fun setCallback(callback: UpgradeCallback) {
        this.callback = callback
    }

    fun httpCheckUpgrade(url: String, req: UpgradeReq) {
        checkUrl = url
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(req))
        HttpModel.getOkHttpClient().newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = report { onError(ERROR_NETWORK) }

            override fun onResponse(call: Call, response: Response) {
                // Parsing runs on the OkHttp thread; any exception, including malformed JSON,
                // becomes null and is reported on the main thread as ERROR_NETWORK.
                val answer = try {
                    Gson().fromJson(response.body()!!.string(), UpgradeReply::class.java)
                } catch (e: Exception) {
                    null
                }
                main.post {
                    // With no callback set, the answer is dropped and reply is not stored.
                    val cb = callback ?: return@post
                    when {
                        answer == null -> cb.onError(ERROR_NETWORK)
                        // Any code but 8000 is forwarded unchanged; a code 8000 reply without
                        // versionName means no update.
                        answer.code != 8000 -> cb.onError(answer.code)
                        answer.versionName.isNullOrEmpty() -> cb.onNoUpdate()
                        else -> {
                            reply = answer
                            // A callback that returns true leaves the download to a later
                            // resumeDownload call.
                            if (!cb.onInterceptDownload(answer)) resumeDownload()
                        }
                    }
                }
            }
        })
    }

    /** Downloads the offered package, going on from what an earlier download left. A stopped
     * download reports nothing. */
    fun resumeDownload() {
        val offer = reply ?: return
        val dir = context.getExternalFilesDir("upgrade") ?: context.filesDir
        // Each offered version gets its own file, so a partial file of one version is not
        // continued for another.
        val file = File(dir, "update_${offer.versionName}.bin")
        val have = if (file.isFile) file.length() else 0L
        // resolve keeps an absolute package url as it is and resolves a relative one against the
        // check URL.
        val url = Request.Builder().url(checkUrl).build().url().resolve(offer.url)!!
        // For example, 1000 bytes already on disk send Range bytes=1000-; with no file the request
        // asks for bytes=0-, the whole package.
        call = HttpModel.getOkHttpClient().newCall(Request.Builder().url(url).header("Range", "bytes=$have-").build())
        call!!.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A call cancelled by stopDownload fails without reporting anything.
                if (!call.isCanceled) report { onError(ERROR_DOWNLOAD) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Only a 206 answer continues the file; a 200 answer carries the whole
                    // package, so start 0 makes save overwrite the file.
                    response.use { save(it, file, if (it.code() == 206) have else 0L, offer) }
                } catch (e: IOException) {
                    if (!call.isCanceled) report { onError(ERROR_DOWNLOAD) }
                }
            }
        })
    }

    private fun save(response: Response, file: File, start: Long, offer: UpgradeReply) {
        // Thrown here and caught in onResponse, so an error status is reported as ERROR_DOWNLOAD.
        if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
        // Counts the saved prefix too: 1000 bytes kept plus a 4000-byte body gives 5000.
        val total = start + response.body()!!.contentLength()
        var current = start
        FileOutputStream(file, start > 0).use { out ->
            val input = response.body()!!.byteStream()
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                out.write(buffer, 0, n)
                current += n
                // Copied because the lambda runs later on the main thread and would otherwise see
                // current after further reads.
                val now = current
                report { onDownload(now, total) }
            }
        }
        // An empty md5 skips the check. The comparison ignores case, so an upper-case hash from
        // the server still matches.
        if (!offer.md5.isNullOrEmpty() && !offer.md5.equals(md5(file), ignoreCase = true)) {
            // Deleted so that the next resumeDownload starts from zero instead of extending a bad
            // file.
            file.delete()
            report { onError(ERROR_MD5) }
            return
        }
        val info = UpgradeInfo(offer.versionName, file.path, offer.md5, offer.url, offer.forces == 1,
            1 - offer.firmwareType, "")
        report { onUpdateable(info) }
    }

    fun stopDownload() {
        call?.cancel()
    }

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Each byte gives two lowercase hex digits; a negative byte such as -1 gives ff.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun report(event: UpgradeCallback.() -> Unit) {
        main.post { callback?.event() }
    }
}
