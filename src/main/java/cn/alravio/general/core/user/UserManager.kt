package cn.alravio.general.core.user

import org.bukkit.entity.Player
import java.util.HashMap
import java.util.UUID

class UserManager {
    private val users = HashMap<UUID, User>()

    fun get(uuid: UUID): User? {
        return users[uuid]
    }

    /**
     * Creates and caches a User on first lookup, so this never returns null. get(UUID) finds only
     * users already cached this way. A cached User takes the player's current object, which a rejoin
     * renews, and keeps its data.
     */
    fun get(player: Player): User {
        return if (users.containsKey(player.uniqueId)) users[player.uniqueId]!!.also { it.bukkit = player } else {
            val u = User(player)
            users[player.uniqueId] = u
            u
        }
    }

    fun genUserIfNotExists(player: Player) {
        get(player)
    }
}
