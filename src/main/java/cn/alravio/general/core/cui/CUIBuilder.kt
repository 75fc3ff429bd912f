/*
 * Base for chest-style menus: a subclass fills slots in setup, build makes the inventory with this
 * size and title and runs setup on it, and open shows it to a player.
 */
package cn.alravio.general.core.cui

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.ColorConsumer
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.InventoryView
import org.bukkit.inventory.ItemStack

abstract class CUIBuilder(val title: String, val size: Int = 27): ColorConsumer() {
    open fun setup(inv: Inventory) {}

    fun build(): Inventory {
        // Each call makes a new inventory with no holder, so every open gets its own copy.
        return GeneralCore.plugin.server.createInventory(null, size, title).apply(::setup)
    }

    fun open(target: Player): InventoryView? = target.openInventory(build())

    companion object {
        // Gray glass pane with an empty display name, used as a filler item
        @JvmStatic
        val blank = ItemStack(Material.GRAY_STAINED_GLASS_PANE).apply {
            itemMeta = itemMeta!!.apply {
                this.setDisplayName("")
            }
        }
    }
}
