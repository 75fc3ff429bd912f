/*
 * Keeps one active Localization, rebuilt from lang.properties in the plugin data folder at
 * construction and on each reload, and answers lookups with optional %name% substitution.
 */
package cn.alravio.general.core.localization

import cn.alravio.general.core.GeneralCore
import java.io.File
import java.io.FileInputStream

class LocalizationManager {
    private var loc: Localization = Localization()

    init {
        reload()
    }

    fun reload() {
        // Decodes the file as UTF-8; if opening it fails, the call throws before loc is replaced.
        val bs = FileInputStream(File(GeneralCore.plugin.dataFolder, "lang.properties")).use { it.readAllBytes() }
        val lang = String(bs, Charsets.UTF_8)
        loc = Localization(lang)
    }

    fun fromFile(file: File): Localization {
        // Builds a separate Localization without changing the active one.
        return FileInputStream(file).use { Localization(it) }
    }

    operator fun get(key: String): String {
        return loc[key]
    }

    operator fun get(key: String, placeholder: Map<String, Any>): String {
        var trans = get(key)
        // Replaces every %name% with the matching placeholder value
        placeholder.keys.forEach { trans = trans.replace("%$it%", placeholder[it]!!.toString()) }
        return trans
    }
}
