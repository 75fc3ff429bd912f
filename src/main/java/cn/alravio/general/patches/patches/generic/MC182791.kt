/*
 * Resets a player's max-health base value to the attribute's default whenever it has dropped below
 * 0.5. Both handlers run the same check, one on death and one on any damage to a player, and share
 * no state, so whichever fires first repairs the attribute.
 */
package cn.alravio.general.patches.patches.generic

import cn.alravio.general.patches.IBukkitPatch
import cn.alravio.general.patches.PatchType
import org.bukkit.attribute.Attribute
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.PlayerDeathEvent

class MC182791 : IBukkitPatch {
    override val name: String = "You are still alive if your max health is 0"
    override val id: String = "MC182791"
    override val affectVersion: String = "20w19a, 1.17, 1.17.1, 21w42a, 1.18.2, 22w15a, 1.19, 1.19.1 Pre-release 1, 1.19.2, 1.19.4, 23w16a, 1.20.1"
    override val description: String = "When your max health is set to 0, you don't die directly."
    override val type: PatchType = PatchType.Generic

    @EventHandler
    fun onPlayerDeath(e: PlayerDeathEvent) {
        e.entity.getAttribute(Attribute.GENERIC_MAX_HEALTH)!!.also {
            // A base of 0.0 or 0.4 is raised to the default, while 0.5 and above is left as set.
            if (it.baseValue < 0.5) it.baseValue = it.defaultValue
        }
    }

    @EventHandler
    fun onEntityDamage(e: EntityDamageEvent) {
        if (e.entity is Player) {
            (e.entity as Player).getAttribute(Attribute.GENERIC_MAX_HEALTH)!!.also {
                if (it.baseValue < 0.5) it.baseValue = it.defaultValue
            }
        }
    }
}
