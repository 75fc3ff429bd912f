/*
 * Extension that copies a section's top-level keys into an ordered map, skipping keys for which
 * getString returns null.
 */
package cn.alravio.general.core.utils

import org.bukkit.configuration.ConfigurationSection

object ConfigurationUtils {
    @JvmStatic
    fun ConfigurationSection.toStringMap(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        this.getKeys(false).forEach {
            if (this.getString(it) != null) map[it] = this.getString(it)!!
        }
        return map
    }
}
