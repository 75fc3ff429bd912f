/*
 * Sends messages to online players, either to all of them or only to those holding a permission,
 * and runs console commands through the scheduler.
 */
package cn.alravio.general.core.utils

import cn.alravio.general.core.GeneralCore
import kotlin.jvm.JvmStatic
import org.bukkit.Bukkit
import org.bukkit.scheduler.BukkitRunnable

object Messaging {
    @JvmStatic
    fun broadcastToPlayers(message: String) {
        for (player in Bukkit.getOnlinePlayers()) {
            player.sendMessage(message)
        }
    }

    @JvmStatic
    fun broadcastWithPermission(message: String, permission: String) {
        for (player in Bukkit.getOnlinePlayers()) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message)
            }
        }
    }

    /**
     * runTask queues the dispatch for the server's main thread, so this may be called from other
     * threads; the command runs later and not before exec returns.
     */
    @JvmStatic
    fun exec(command: String) {
        object : BukkitRunnable() {
            override fun run() {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command)
            }
        }.runTask(GeneralCore.plugin)
    }
}
