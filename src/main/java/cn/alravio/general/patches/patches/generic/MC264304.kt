/*
 * Records each dying player's inventory, death location and keepInventory value at death, then
 * compares that value with the world's current rule on the next respawn. If the rule became true,
 * the saved items and armour go back to the player. If it became false, they are dropped as item
 * entities where the player died. If the rule is unchanged, nothing is done.
 */
package cn.alravio.general.patches.patches.generic

import cn.alravio.general.patches.IBukkitPatch
import cn.alravio.general.patches.PatchType
import org.bukkit.GameRule
import org.bukkit.Location
import org.bukkit.entity.Item
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.player.PlayerRespawnEvent
import org.bukkit.inventory.ItemStack

class MC264304 : IBukkitPatch {
    override val name: String = "Your items will be lost after death when keepInventory changes before you respawn"
    override val id: String = "MC264304"
    override val affectVersion: String = "[Minecraft 1.11, Minecraft 16w50a, Minecraft 1.11.2, Minecraft 1.13.1, Minecraft 1.13.2-pre2, Minecraft 1.14, 1.14.4, 1.16.1, 20w30a, 1.16.5](MC-111467), [1.20.1](MC-264304)"
    override val description: String = "When you die and gamerule keepInventory is true, another player set " +
            "keepInventory to false before you respawn, when you respawn now, your items will be lost. " +
            "If rule changed to true, patch will add items before death after respawn to player's inventory, " +
            "if changed to false, patch will spawn items in inventory to player death location"
    override val type: PatchType = PatchType.Generic

    /**
     * All three maps are keyed by the dying player and written together at death. The first
     * respawn after it takes them out, so a later respawn does nothing until the next death.
     */
    private val items = HashMap<Player, InventoryData>()
    private val deathLoc = HashMap<Player, Location>()
    private val stateBeforeRespawn = HashMap<Player, Boolean>()

    @EventHandler
    fun onPlayerDeath(e: PlayerDeathEvent) {
        val contents = ArrayList<ItemStack>()

        // onPlayerRespawn compares this value with the rule as it stands at respawn.
        stateBeforeRespawn[e.entity] = e.keepInventory
        deathLoc[e.entity] = e.entity.location

        val inv = e.entity.inventory
        // Storage and off-hand slots, where empty slots are null; inv.contents would hold the armour too.
        contents.addAll((inv.storageContents + inv.extraContents).filterNotNull())
        // Armour is stored apart from the other items, so a restore can put it back into the
        // armour slots instead of into storage.
        items[e.entity] = InventoryData(contents, inv.helmet, inv.chestplate, inv.leggings, inv.boots)
    }

    @EventHandler
    fun onPlayerRespawn(e: PlayerRespawnEvent) {
        val loc = deathLoc.remove(e.player) ?: return
        // The rule is read from the world the player died in; "== true" turns a null value into
        // false.
        val rule = loc.world!!.getGameRuleValue(GameRule.KEEP_INVENTORY) == true
        val state = stateBeforeRespawn.remove(e.player) ?: return
        val data = items.remove(e.player) ?: return
        // For example, state true and rule false means the items were kept, so they are dropped.
        // State false and rule true means they were dropped, so they are restored.
        if (rule != state) {
            if (rule) {
                // keep inventory, restore items
                val inv = e.player.inventory
                data.contents.forEach {
                    inv.addItem(it)
                }
                // Direct assignment replaces whatever is already in each armour slot, null
                // included.
                inv.helmet = data.helmet
                inv.chestplate = data.chestplate
                inv.leggings = data.leggings
                inv.boots = data.boots
            } else {
                // didn't keep inventory, drop items
                data.contents.forEach { spawnItem(loc, it) }
                if (data.helmet != null) spawnItem(loc, data.helmet)
                if (data.chestplate != null) spawnItem(loc, data.chestplate)
                if (data.leggings != null) spawnItem(loc, data.leggings)
                if (data.boots != null) spawnItem(loc, data.boots)
            }
        }
    }

    private fun spawnItem(location: Location, item: ItemStack) {
        // The stack is set in the spawn callback before the entity is added to the world.
        location.world!!.spawn(location, Item::class.java) { it.itemStack = item }
    }

    data class InventoryData(val contents: List<ItemStack>, val helmet: ItemStack?, val chestplate: ItemStack?, val leggings: ItemStack?, val boots: ItemStack?)
}
