package cn.alravio.general.advanced

import cn.alravio.general.advanced.script.ScriptManager
import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.service.IService
import java.io.File
import org.bukkit.configuration.file.YamlConfiguration

/**
 * Runs the JavaScript files in advanced/scripts that advanced/config.yml enables.
 */
object Advanced : IService {
    override val name = "Advanced"

    lateinit var scriptFolder: File
        private set

    var scriptManager: ScriptManager? = null
        private set

    override val requiredResources: Array<String>
        get() = arrayOf("config.yml")

    override fun init() {
        val config = YamlConfiguration.loadConfiguration(File(GeneralCore.plugin.dataFolder, "advanced/config.yml"))
        scriptFolder = File(GeneralCore.plugin.dataFolder, "advanced/scripts")
        // The engine refuses to load without the scripts folder and its lib folder.
        File(scriptFolder, "lib").mkdirs()

        // Set before loading, since Reflection reads it while scripts run.
        scriptManager = ScriptManager(config)
        scriptManager!!.loads()
    }

    override fun shutdown() {
        scriptManager?.shutdown()
    }

    override fun submitDisabledMetrics() {
    }
}
