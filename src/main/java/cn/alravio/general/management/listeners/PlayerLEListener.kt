/*
 * Stamps each user's Management data with the current epoch milliseconds on join and on quit,
 * overwriting the earlier value, for the query subcommand to display.
 */
package cn.alravio.general.management.listeners

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.management.Management
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent

class PlayerLEListener: Listener {
    @EventHandler
    fun onPlayerJoin(e: PlayerJoinEvent) {
        val user = GeneralCore.userManager.get(e.player)
        Management.getUserData(user).loginTime = System.currentTimeMillis()
    }

    @EventHandler
    fun onPlayerQuit(e: PlayerQuitEvent) {
        val user = GeneralCore.userManager.get(e.player)
        Management.getUserData(user).lastQuit = System.currentTimeMillis()
    }
}
