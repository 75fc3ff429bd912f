/*
 * Loads the JavaScript files named under the enables config key from the script folder and sends
 * named events to the functions each script registered. loads must run first: it fills the script
 * list, then registers the player listener, which calls back into callEvent. shutdown sends
 * base::shutdown to every loaded script. The permission and logging flags are read once at
 * construction and are public.
 */
package cn.alravio.general.advanced.script

import cn.alravio.general.advanced.Advanced
import cn.alravio.general.advanced.script.handlers.PlayerListener
import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.ColorConsumer
import org.bukkit.Bukkit
import org.bukkit.configuration.file.FileConfiguration
import java.io.File

class ScriptManager(private val config: FileConfiguration) {
    /**
     * Entries are exact file names; a .js file missing from this list is never loaded.
     */
    private val enables = config.getStringList("enables")

    val allowHttp = config.getBoolean("permissions.allow-http", false)
    val allowReflect = config.getBoolean("permissions.allow-reflect", false)
    val allowBukkitReflect = config.getBoolean("permissions.allow-bukkit-reflect", false)
    val allowNmsReflect = config.getBoolean("permissions.allow-nms-reflect", false)
    val allowEval = config.getBoolean("permissions.allow-eval", false)

    val logReflectionAccess = config.getBoolean("logging.log-reflection-access", true)

    private val scripts = ArrayList<ScriptObject>()

    fun loads() {
        // A null result means the folder is missing or unreadable, so loading stops with an
        // exception.
        val jsList =
            Advanced.scriptFolder.listFiles { _, s -> s.endsWith(".js") }
                ?: throw IllegalStateException(ColorConsumer.lang.get("adv.scr.err.nullDir"))
        GeneralCore.plugin.logger.info("[Advanced][Script] ${ColorConsumer.lang.get("adv.scr.log.count", mapOf("count" to jsList.size))}")
        for (f in jsList) {
            var load = false
            // Duplicate entries only set the flag again, so a file still loads once.
            for (e in enables) {
                if (f.name == e) {
                    load = true
                }
            }
            if (load) {
                loadScript(f)
            }
        }
        GeneralCore.plugin.logger.info("[Advanced][Script] ${ColorConsumer.lang.get("adv.scr.log.loaded", mapOf("count" to scripts.size))}")

        // The listener is registered after loading, so scripts are in place before player events
        // arrive.
        Bukkit.getPluginManager().registerEvents(PlayerListener(this), GeneralCore.plugin)
    }

    fun shutdown() {
        callEvent("base::shutdown", emptyArray())
    }

    fun loadScript(file: File) {
        GeneralCore.plugin.logger.info("[Advanced][Script] ${ColorConsumer.lang.get("adv.scr.log.loadingF", mapOf("file" to file.name))}")
        // A script that fails to construct, for example because its setup returned false, is
        // logged and left out of the list.
        try {
            scripts.add(ScriptObject(file.readText()))
        } catch (t: Throwable) {
            GeneralCore.plugin.logger.warning("[Advanced][Script] ${ColorConsumer.lang.get("adv.scr.err.unableToLoadScript", mapOf("file" to file.name))}")
            t.printStackTrace()
        }

    }

    /**
     * 向 js 提供参数需严格限定类型
     * Synchronized, since chat fires off the main thread and the engines are not thread-safe.
     */
    @Synchronized
    fun callEvent(name: String, args: Array<String>) {
        // Handlers run in script load order, then in the order each script registered them.
        scripts.forEach { s ->
            s.listeners.forEach { li ->
                if (li.event == name) {
                    // Each call is isolated, so one failing handler does not stop later handlers
                    // or scripts.
                    try {
                        li.function.call(null, *args)
                    } catch (t: Throwable) {
                        GeneralCore.plugin.logger.warning("[Advanced][Script] ${ColorConsumer.lang.get("adv.scr.err.eventError", mapOf("name" to name, "script" to s.name, "version" to s.version))}")
                        t.printStackTrace()
                    }
                }
            }
        }
    }
}
