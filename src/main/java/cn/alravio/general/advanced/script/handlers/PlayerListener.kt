/*
 * Forwards player chat and join events to the script manager as named events with arrays of string
 * arguments.
 */
package cn.alravio.general.advanced.script.handlers

import cn.alravio.general.advanced.script.ScriptManager
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerChatEvent
import org.bukkit.event.player.PlayerJoinEvent

class PlayerListener(val mgr: ScriptManager) : Listener {
    @EventHandler
    fun onPlayerChat(e: AsyncPlayerChatEvent) {
        // The arguments are name, UUID string and message, and this runs on the chat event's
        // thread, which may be asynchronous.
        mgr.callEvent("player::chat", arrayOf(
            e.player.name,
            e.player.uniqueId.toString(),
            e.message
        ))
    }

    @EventHandler
    fun onPlayerJoin(e: PlayerJoinEvent) {
        mgr.callEvent("player::join", arrayOf(
            e.player.name,
            e.player.uniqueId.toString()
        ))
    }
}
