/*
 * Sets up the management service from management/config.yml in the plugin data folder. Its boolean
 * keys decide whether the alias system and the chat filter start, while the join/leave listener
 * and the metrics chart are always registered. init must run before anything reads config, since
 * that field is lateinit. Per-user state lives in ManagementUserData objects attached to each User
 * and created on first request through getUserData.
 */
package cn.alravio.general.management

import cn.alravio.general.core.GeneralCore
import org.bstats.charts.SimplePie
import cn.alravio.general.core.service.IService
import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.user.User
import cn.alravio.general.management.alias.AliasManager
import cn.alravio.general.management.commands.AdminCallCommand
import cn.alravio.general.management.commands.ManagementCommand
import cn.alravio.general.management.listeners.PlayerLEListener
import cn.alravio.general.management.misc.ChatFilter
import java.io.File
import org.bukkit.Bukkit
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.configuration.file.YamlConfiguration

object Management: IService {
    override val name: String = "Management"
    private lateinit var config: FileConfiguration
    /**
     * Stays null unless the alias key is true and init got past the CMI check.
     */
    private var aliasManager: AliasManager? = null

    override fun init() {
        config = YamlConfiguration.loadConfiguration(File(GeneralCore.plugin.dataFolder, "management/config.yml"))

        if (config.getBoolean("alias", false)) {
            // The exception leaves init before alias.yml is read, the chat filter is registered or
            // any listener is added.
            if (Bukkit.getPluginManager().isPluginEnabled("CMI")) {
                throw IllegalStateException("[Management] Detected incompatible plugin CMI, please disable AliasSystem in configuration")
            }

            // This local shadows the field, so AliasManager gets alias.yml while the chat-filter
            // check below still reads config.yml.
            val config = YamlConfiguration.loadConfiguration(File(GeneralCore.plugin.dataFolder, "management/alias.yml"))
            aliasManager = AliasManager(config)
        }

        if (config.getBoolean("chat-filter", false)) {
            Bukkit.getPluginManager().registerEvents(ChatFilter(config), GeneralCore.plugin)
        }

        Bukkit.getPluginManager().registerEvents(PlayerLEListener(), GeneralCore.plugin)

        // init reports true for this pie, and submitDisabledMetrics reports false under the same
        // chart id.
        GeneralCore.metrics.addCustomChart(SimplePie("management_servers") { "true" })
    }

    override fun shutdown() {

    }

    override fun submitDisabledMetrics() {
        GeneralCore.metrics.addCustomChart(SimplePie("management_servers") { "false" })
    }

    override val serviceCommands: Array<ServiceCommand>
        get() = arrayOf(
            ManagementCommand(),
            AdminCallCommand()
        )

    override val requiredResources: Array<String>
        get() = arrayOf(
            "config.yml",
            "alias.yml"
        )

    /**
     * Returns the element the user already has, or else builds one, attaches it and returns it, so
     * repeated calls share one object.
     */
    fun getUserData(user: User): ManagementUserData {
        return if (user.hasDataType(ManagementUserData::class.java)) {
            user.getData(ManagementUserData::class.java)!!
        } else {
            val ud = ManagementUserData(user)
            user.addData(ud)
            ud
        }
    }
}
