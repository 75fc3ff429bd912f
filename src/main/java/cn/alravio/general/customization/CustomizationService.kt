/*
 * Loads customization/config.yml from the plugin data folder and starts the customization features
 * it enables. The GUI manager is always initialised. The boss bar cycler and the MOTD listener are
 * built only when their `enabled` flags are true. Music loads only when NoteBlockAPI is present.
 * Each optional feature is kept in a nullable field, and the commands treat null as "not enabled".
 */
package cn.alravio.general.customization

import cn.alravio.general.core.GeneralCore
import org.bstats.charts.SimplePie
import cn.alravio.general.core.service.IService
import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.utils.PluginUtils
import cn.alravio.general.customization.bossbar.BBManager
import cn.alravio.general.customization.commands.MainCommand
import cn.alravio.general.customization.commands.MusicCommand
import cn.alravio.general.customization.gui.GuiManager
import cn.alravio.general.customization.misc.MOTDHandler
import cn.alravio.general.customization.music.MusicManager

import java.io.File

import org.bukkit.Bukkit
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.configuration.file.YamlConfiguration

object CustomizationService: IService {
    override val name = "Customization"

    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var config: FileConfiguration
        private set

    var bossBar: BBManager? = null
        private set

    var motd: MOTDHandler? = null
        /**
         * Java callers see this getter as getMOTD() instead of getMotd().
         */
        @JvmName("getMOTD") get
        private set

    var music: MusicManager? = null
        private set

    val guiManager = GuiManager()

    override fun init() {
        config = YamlConfiguration.loadConfiguration(File(GeneralCore.plugin.dataFolder, "customization/config.yml"))
        guiManager.init()

        if (config.getBoolean("bossbar.enabled", false)) {
            // The flag lives inside this section, so a true flag implies the section exists.
            val section = config.getConfigurationSection("bossbar")!!
            bossBar = BBManager(section)
            // Frames start cycling as soon as the service initialises, not on first command.
            bossBar!!.run()
        }

        if (config.getBoolean("motd.enabled", false)) {
            // Any of these throws out of init. The music setup and the "true" metrics chart below
            // then never run, and the boss bar may already be cycling.
            if (PluginUtils.isPluginEnabled("MiniMOTD")) throw IllegalStateException("Detected incompatible plugin MiniMOTD, please disable MOTD feature")
            if (PluginUtils.isPluginEnabled("AdvancedNMOTD")) throw IllegalStateException("Detected incompatible plugin AdvancedNMOTD, please disable MOTD feature")
            if (PluginUtils.isPluginEnabled("ColorMOTD")) throw IllegalStateException("Detected incompatible plugin ColorMOTD, please disable MOTD feature")
            if (PluginUtils.isPluginEnabled("CleanMOTD")) throw IllegalStateException("Detected incompatible plugin CleanMOTD, please disable MOTD feature")

            val section = config.getConfigurationSection("motd")!!
            motd = MOTDHandler(section)
            // The handler must implement Bukkit's Listener to be registered here.
            Bukkit.getPluginManager().registerEvents(motd!!, GeneralCore.plugin)
        }

        // Without NoteBlockAPI, music stays null; MusicCommand reports it as not loaded.
        if (PluginUtils.isPluginEnabled("NoteBlockAPI")) {
            music = MusicManager()
            music!!.loads()
        }

        // submitDisabledMetrics sends the same chart id with "false".
        GeneralCore.metrics.addCustomChart(SimplePie("customization_servers") { "true" })
    }

    override fun shutdown() {

    }

    override fun submitDisabledMetrics() {
        GeneralCore.metrics.addCustomChart(SimplePie("customization_servers") { "false" })
    }

    override val requiredResources: Array<String> get() = arrayOf(
        "config.yml",
        "menus/example-menu.yml",
    )

    /**
     * The getter builds new command instances on every read.
     */
    override val serviceCommands: Array<ServiceCommand> get() = arrayOf(
        MainCommand(),
        MusicCommand()
    )
}
