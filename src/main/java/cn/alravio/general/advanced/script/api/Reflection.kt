/*
 * Lets a script look up a Class by name, gated by the script manager's reflection flags. Each
 * refusal throws IllegalStateException with a localized message naming the class and the script.
 * When logReflectionAccess is set, every lookup that passes the gates is logged to the plugin
 * logger as a success or a failure.
 */
package cn.alravio.general.advanced.script.api

import cn.alravio.general.advanced.Advanced
import cn.alravio.general.advanced.script.ScriptObject
import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.ColorConsumer

class Reflection(script: ScriptObject) : AbstractAPIObject(script) {
    fun findClass(name: String): Class<*>? {
        // Assumes the script manager already exists; the !! throws if it is null.
        val sm = Advanced.scriptManager!!
        // Bukkit and NMS classes need their own flag as well as allowReflect.
        if (!sm.allowBukkitReflect && name.startsWith("org.bukkit"))
            throw IllegalStateException(ColorConsumer.lang.get(
                "adv.scr.err.reflection.bukkit", mapOf(
                    "class" to name,
                    "script" to script.name
                )
            ))
        // The checks run in this order, so with allowReflect on and allowNmsReflect off,
        // net.minecraft.server.Foo fails with the nms message and is never loaded.
        if (!sm.allowNmsReflect && name.startsWith("net.minecraft"))
            throw IllegalStateException(ColorConsumer.lang.get(
                "adv.scr.err.reflection.nms", mapOf(
                    "class" to name,
                    "script" to script.name
                )
            ))
        // Without allowReflect every name is refused, Bukkit and NMS classes included.
        if (!sm.allowReflect)
            throw IllegalStateException(ColorConsumer.lang.get(
                "adv.scr.err.reflection.disabled", mapOf(
                    "class" to name,
                    "script" to script.name
                )
            ))

        return try {
            // Class.forName also initializes the class, so its static initializers run on the
            // first successful lookup.
            Class.forName(name).apply {
                if (sm.logReflectionAccess) GeneralCore.plugin.logger.info("[Advanced][Script/${script.name}] ${ColorConsumer.lang.get(
                    "adv.scr.log.reflection.success", mapOf(
                        "class" to name,
                        "script" to script.name))}")
            }
        } catch (e: ClassNotFoundException) {
            if (sm.logReflectionAccess) GeneralCore.plugin.logger.info("[Advanced][Script/${script.name}] ${ColorConsumer.lang.get(
                "adv.scr.log.reflection.failed", mapOf(
                    "class" to name,
                    "script" to script.name))}")
            // A missing class yields null rather than an exception, so callers must check for
            // null.
            null
        }
    }
}
