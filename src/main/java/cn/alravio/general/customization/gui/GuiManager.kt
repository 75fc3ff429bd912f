/*
 * Loads each menu listed under menu in the customization config, keyed by its open command, and
 * opens it when a player types that command. openGui records the player's menu in openedGui.
 * Clicks from a recorded player go to that menu and are cancelled, and closing any inventory drops
 * the record. init must run first, since it fills the registry and registers the listeners.
 */
package cn.alravio.general.customization.gui

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.ColorConsumer
import cn.alravio.general.customization.CustomizationService
import org.bukkit.Bukkit
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryCloseEvent
import org.bukkit.event.player.PlayerCommandPreprocessEvent
import java.io.File

class GuiManager: ColorConsumer(), Listener {

    val registry: HashMap<String, GuiBuilder> = hashMapOf()
    private val openedGui: HashMap<Player, GuiBuilder> = hashMapOf()

    fun init() {
        GeneralCore.plugin.logger.run {
            info("Registering menus")
            val secs = CustomizationService.config.getConfigurationSection("menu")!!
            for (k in secs.getKeys(false)) {
                // A failure in one menu is logged and skipped, so the rest still register.
                try {
                    val sec = secs.getConfigurationSection(k)!!
                    val command = sec.getString("open")?: throw NullPointerException("Open command not found")
                    val file = File(GeneralCore.plugin.dataFolder, "customization/menus/$k.yml")
                    val config = YamlConfiguration.loadConfiguration(file)
                    // A second menu with the same open command replaces the first.
                    registry[command] = GuiBuilder(config)
                } catch (t: Throwable) {
                    GeneralCore.plugin.logger.warning("Unable to register gui $k")
                    t.printStackTrace()
                }
            }
            info("${registry.size} menu(s) registered")
        }
        Bukkit.getPluginManager().registerEvents(this, GeneralCore.plugin)
    }

    fun openGui(builder: GuiBuilder, target: Player) {
        val inv = builder.build()
        target.openInventory(inv)
        openedGui[target] = builder
    }

    @EventHandler
    fun onWindowClick(e: InventoryClickEvent) {
        if (e.whoClicked !is Player) return
        if (e.clickedInventory == null) return
        // Every click is cancelled while a menu is open, in either inventory, so items cannot be
        // taken or moved.
        if (openedGui.containsKey((e.whoClicked as Player))) {
            val menu = openedGui[(e.whoClicked as Player)]
            menu!!.acceptAction(e)
            e.isCancelled = true
        }
    }

    @EventHandler
    fun onInventoryClose(e: InventoryCloseEvent) {
        openedGui.remove(e.player)
    }

    @EventHandler
    fun onCommand(e: PlayerCommandPreprocessEvent) {
        val msg = e.message
        // The command name is the first word with slashes removed: "/shop buy" gives "shop".
        val cmd = msg.replace("/", "").split(" ")[0]
        println("""__${cmd}__""")
        if (registry.containsKey(cmd)) {
            GeneralCore.plugin.logger.info("${gray}[${green}Customization$gray]$reset Opening gui $cmd for player ${e.player.name}")
            openGui(registry[cmd]!!, e.player)
            // Cancelling stops the server from also handling the text as a normal command.
            e.isCancelled = true
        }
    }

}
