/*
 * Guards against players who hold operator status, the wildcard permission, core permissions or
 * creative mode without being listed for that level in the configuration. Each level's names,
 * UUIDs and vars are read once, at construction. The is* checks match a player by name or UUID,
 * and every check except isOp also accepts anyone listed as an operator. The event handlers cancel
 * creative switches and commands from unlisted holders, then pass the player and a vars map to
 * execOperation, which runs the configured commands from the console.
 */
package cn.alravio.general.management.misc

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.ConfigurationUtils.toStringMap
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.entity.Player
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerCommandPreprocessEvent
import org.bukkit.event.player.PlayerGameModeChangeEvent
import org.bukkit.scheduler.BukkitRunnable

class PermProtect(private val config: FileConfiguration) : Listener {
    // operator permission level
    private val opNames = config.getStringList("operator.names")
    private val opUuids = config.getStringList("operator.uuids")
    /**
     * This is null when the section is missing, and callers then substitute an empty map.
     */
    private val opVars = config.getConfigurationSection("operator.vars")

    // max permission level (*)
    private val mpNames = config.getStringList("max-permission.names")
    private val mpUuids = config.getStringList("max-permission.uuids")
    private val mpVars = config.getConfigurationSection("max-permission.vars")

    // core permission level (luckperms.*)
    private val cpNames = config.getStringList("core-permission.names")
    private val cpUuids = config.getStringList("core-permission.uuids")
    private val cpVars = config.getConfigurationSection("core-permission.vars")

    // creative permission level (creative)
    private val cNames = config.getStringList("creative.names")
    private val cUuids = config.getStringList("creative.uuids")
    private val cVars = config.getConfigurationSection("creative.vars")

    /**
     * These commands run for every detection, with each %key% of the level's vars replaced by its
     * value and %player% by the detected player's name. If the list is empty, the player is only
     * blocked.
     */
    private val dCommands = config.getStringList("detection-operation")

    /**
     * Names and UUID strings are compared ignoring case, and a player matches if they appear in
     * either list.
     */
    private fun isOp(player: Player): Boolean {
        for (n in opNames) {
            if (player.name.equals(n, true)) return true
        }
        for (u in opUuids) {
            if (player.uniqueId.toString().equals(u, true)) return true
        }
        return false
    }

    private fun isMp(player: Player): Boolean {
        if (isOp(player)) return true
        for (n in mpNames) {
            if (player.name.equals(n, true)) return true
        }
        for (u in mpUuids) {
            if (player.uniqueId.toString().equals(u, true)) return true
        }
        return false
    }

    private fun isCp(player: Player): Boolean {
        if (isOp(player)) return true
        for (n in cpNames) {
            if (player.name.equals(n, true)) return true
        }
        for (u in cpUuids) {
            if (player.uniqueId.toString().equals(u, true)) return true
        }
        return false
    }

    private fun isCr(player: Player): Boolean {
        if (isOp(player)) return true
        for (n in cNames) {
            if (player.name.equals(n, true)) return true
        }
        for (u in cUuids) {
            if (player.uniqueId.toString().equals(u, true)) return true
        }
        return false
    }

    private fun Player.hasCorePermission() = hasPermission("*") || hasPermission("luckperms.*")

    @EventHandler
    fun onGMChange(e: PlayerGameModeChangeEvent) = if (e.newGameMode == GameMode.CREATIVE) {
        if (!isCr(e.player)) {
            e.isCancelled = true
            // The creative level's vars fill in the placeholders of the detection commands.
            execOperation(e.player, cVars?.let { it.toStringMap() } ?: emptyMap())
        } else Unit
    } else {
        // do nothing
    }

    // Cancels the command when the player holds a level without being listed for it
    @EventHandler
    fun onCommand(e: PlayerCommandPreprocessEvent) {
        // Returns early unless the player holds some level they are unlisted for. For example, a
        // creative player missing from both the creative and operator lists has every command
        // cancelled.
        if (!(
            (e.player.isOp && !isOp(e.player))
            || (e.player.hasPermission("*") && !isMp(e.player))
            || (e.player.gameMode == GameMode.CREATIVE && !isCr(e.player))
            || (e.player.hasCorePermission() && !isCp(e.player)))) return

        e.isCancelled = true
        // The max-permission vars are used whichever of the four conditions matched.
        execOperation(e.player, mpVars?.let { it.toStringMap() } ?: emptyMap())
    }

    private fun execOperation(target: Player, vars: Map<String, String>) {
        // The commands run in a task scheduled on the server's main thread for the next tick, not
        // inside the event handler.
        object : BukkitRunnable() {
            override fun run() {
                for (o in dCommands) {
                    var c = o
                    // Vars are replaced before %player%. With vars {reason: op}, "kick %player%
                    // %reason%" becomes "kick %player% op", then "kick Steve op" for a player
                    // named Steve.
                    vars.forEach { (k, v) -> c = c.replace("%$k%", v) }
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), c.replace("%player%", target.name))
                }
            }
        }.runTask(GeneralCore.plugin)
    }
}
