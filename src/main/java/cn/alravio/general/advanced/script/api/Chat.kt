/*
 * Gives a script Bukkit chat broadcasting and messaging of a single player, and reports lookup
 * failures with the script's name.
 */
package cn.alravio.general.advanced.script.api

import cn.alravio.general.advanced.script.ScriptObject
import org.bukkit.Bukkit
import java.util.UUID

class Chat(script: ScriptObject) : AbstractAPIObject(script) {
    fun broadcast(content: String, permission: String): Int {
        return Bukkit.broadcast(content, permission)
    }

    fun broadcastMessage(content: String): Int {
        return Bukkit.broadcastMessage(content)
    }

    /**
     * Throws NullPointerException carrying the script name when no player has this UUID or the
     * player is offline; a malformed UUID string fails earlier in UUID.fromString.
     */
    fun send(content: String, uuid: String) {
        Bukkit.getPlayer(UUID.fromString(uuid))?.run {
            if (isOnline) sendMessage(content)
            else throw NullPointerException(script.name)
        } ?: throw NullPointerException(script.name)
    }
}
