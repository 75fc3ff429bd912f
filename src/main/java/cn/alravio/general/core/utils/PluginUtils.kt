/*
 * Reports whether a plugin with the given name is both loaded and enabled.
 */
package cn.alravio.general.core.utils

import kotlin.jvm.JvmStatic
import org.bukkit.Bukkit

object PluginUtils {
    @JvmStatic
    fun isPluginEnabled(name: String): Boolean {
        return Bukkit.getPluginManager().getPlugin(name) != null && Bukkit.getPluginManager().isPluginEnabled(name)
    }
}
