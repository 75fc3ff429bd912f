/*
 * Listener that rewrites server-list ping replies and refuses logins while the public maintain
 * flag is on. The constructor loads optional icon files, each entry under "motds" as a two-line
 * MOTD, and the maintain-mode texts with built-in defaults. On each ping it picks a random icon
 * and a random MOTD. In maintain mode it instead shows a max player count of 0 and the fixed
 * maintain MOTD, and the login handler rejects every join.
 */
package cn.alravio.general.customization.misc

import cn.alravio.general.core.GeneralCore
import org.bukkit.Bukkit
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerLoginEvent
import org.bukkit.event.server.ServerListPingEvent
import org.bukkit.util.CachedServerIcon
import java.io.File
import kotlin.random.Random

class MOTDHandler(private val config: ConfigurationSection): Listener {
    private val editIcon = config.getBoolean("edit-icon", false)
    private val icons = ArrayList<CachedServerIcon>()
    private val displayMaxPlayers = config.getInt("display-max-players", 20)
    private val motd = ArrayList<MOTD>()
    /**
     * Set from outside; it is read on every ping and login, so a change applies from the next
     * event.
     */
    var maintain = false
    private val maintainMotd: MOTD
    private val maintainJoinKick: String

    init {
        val log = GeneralCore.plugin.logger
        if (editIcon) {
            val iconStrings = config.getStringList("icons")
            for (i in iconStrings) {
                try {
                    // Icon names are file names resolved under customization/icons inside the
                    // plugin data folder.
                    val file = File(GeneralCore.plugin.dataFolder, "customization/icons/$i")
                    icons.add(Bukkit.getServer().loadServerIcon(file))
                } catch (t: Throwable) {
                    log.warning("Unable to load icon $i")
                    t.printStackTrace()
                }
            }
        }

        // The "motds" section is required; without it the !! throws and the handler is never
        // built.
        val motdSec = config.getConfigurationSection("motds")!!
        for (k in motdSec.getKeys(false)) {
            val ch = motdSec.getConfigurationSection(k)!!
            motd.add(
                MOTD(
                    ch.getString("l1") ?: "",
                    ch.getString("l2") ?: "",
                )
            )
        }

        maintainMotd = MOTD(
            config.getString("maintain-motd.l1") ?: "MAINTAIN MODE",
            config.getString("maintain-motd.l2") ?: "Please contact the operator",
        )
        maintainJoinKick = config.getString("maintain-motd.join-kick-message") ?: "Maintain Mode"
    }

    @EventHandler
    fun onServerListPing(e: ServerListPingEvent) {
        // With no loaded icons the event's icon is left untouched.
        if (editIcon && icons.isNotEmpty()) {
            // nextInt(size) returns 0 to size-1, so with 3 icons the index is 0, 1 or 2.
            e.serverIcon = icons[Random.nextInt(icons.size)]
        }
        if (!maintain) {
            e.maxPlayers = displayMaxPlayers
            // With no configured MOTDs the max player count is still replaced but the MOTD is left
            // as it was.
            if (motd.isNotEmpty()) {
                val rdMotd = motd[Random.nextInt(motd.size)]
                // The newline splits the text into the two lines the client shows.
                e.motd = "${rdMotd.line1}\n${rdMotd.line2}"
            }
        } else {
            e.maxPlayers = 0
            e.motd = "${maintainMotd.line1}\n${maintainMotd.line2}"
        }
    }

    @EventHandler
    fun onPlayerLogin(e: PlayerLoginEvent) {
        if (maintain) {
            // Any non-allowed result denies the login, and the client sees the configured kick
            // message.
            e.result = PlayerLoginEvent.Result.KICK_FULL
            e.kickMessage = maintainJoinKick
        }
    }

    data class MOTD(val line1: String, val line2: String)
}
