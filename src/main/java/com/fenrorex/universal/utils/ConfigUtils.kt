/*
 * Parses language_config.json with Gson on first use and keeps the result for the life of the
 * process. Every lookup goes through config(), so whichever lookup runs first does the read.
 */
package com.fenrorex.universal.utils

import android.content.Context
import android.util.SparseArray
import com.fenrorex.universal.entity.flag.Flag
import com.fenrorex.universal.entity.language.Language
import com.google.gson.Gson

/**
 * The languages the device offers and their flags, by language id, read once from the app's
 * asset language_config.json.
 */
object ConfigUtils {
    /**
     * The default values give Gson a no-argument constructor, so a list missing from the JSON
     * stays empty instead of null.
     */
    private class Config(val languages: List<Language> = emptyList(), val flags: List<Flag> = emptyList())

    private var config: Config? = null

    private fun config(context: Context): Config = config ?: context.assets.open("language_config.json")
        .bufferedReader().use { Gson().fromJson(it, Config::class.java) }.also { config = it }

    fun getLanguages(context: Context): SparseArray<Language> {
        val languages = SparseArray<Language>()
        // SparseArray.put replaces an entry with the same key, so for a duplicate id the last
        // entry in the file wins, whereas getLanguage returns the first.
        config(context).languages.forEach { languages.put(it.id, it) }
        return languages
    }

    fun getLanguage(context: Context, id: Int): Language? = config(context).languages.firstOrNull { it.id == id }

    fun getFlag(context: Context, id: Int): Flag? = config(context).flags.firstOrNull { it.id == id }
}
