/*
 * Turns a menu's YAML config into an inventory and sends clicks on it to per-item triggers. The
 * constructor caches named item definitions, then lays them out slot by slot from the design rows;
 * build and acceptAction both read that one slot map.
 */
package cn.alravio.general.customization.gui

import cn.alravio.general.customization.gui.trigger.ClickTrigger
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

class GuiBuilder(private val config: FileConfiguration) {

    private val title: String = config.getString("title", "General Customization Service")!!
    private val size: Int = config.getInt("size")

    private val items: HashMap<Int, PackagedItem> = HashMap()

    init {
        val itemSec = config.getConfigurationSection("items")
        val cacheItem = hashMapOf<String, PackagedItem>()
        // Each key is matched against a single design character, so only one-character keys are
        // ever used.
        for (key in itemSec!!.getKeys(false)) {
            val item = itemSec.getConfigurationSection(key)!!
            val trigger = if (item.contains("triggers"))
                    ClickTrigger(item.getConfigurationSection("triggers")!!)
                else null
            val stack = parseItem(item)
            cacheItem[key] = PackagedItem(stack, trigger)
        }

        if (!config.contains("design"))
            throw IllegalArgumentException("Design element required")
        // current is a running slot index across all rows and is not reset per row, so a row
        // shorter than nine shifts every later item; rows "ab" and "c" put c in slot 2, not 9.
        var current = 0
        config.getStringList("design").forEach {
            if (it.length > 9)
                throw IllegalArgumentException("Design line too large")

            val cs = it.toCharArray()
            for (c in cs) {
                if (c == '*') {
                    items[current] = PackagedItem(ItemStack(Material.AIR), null)
                } else {
                    // Characters with no item definition, such as a space, become empty air slots
                    // with no trigger.
                    items[current] = (cacheItem[c.toString()])?: PackagedItem(ItemStack(Material.AIR), null)
                }
                current++
            }
        }
        // The number of mapped slots equals the total characters in design, so for size 27 at most
        // 27 characters are allowed.
        if (items.size > size)
            throw IllegalArgumentException("Design element too large")
    }

    private fun parseItem(sec: ConfigurationSection): ItemStack {
        val material = Material.getMaterial(sec.getString("material")?:throw NullPointerException("Item material not present"))?:throw NullPointerException("Invalid item material")
        val stack = ItemStack(material, sec.getInt("amount", 1))
        val meta = stack.itemMeta!!
        meta.setDisplayName(sec.getString("name", material.name))
        meta.lore = sec.getStringList("lore")
        stack.itemMeta = meta
        return stack
    }

    fun acceptAction(e: InventoryClickEvent) {
        val player = e.whoClicked as Player
        // The view's slot: the menu's slots come first, so a click in the player's own inventory
        // finds no item.
        val item = items[e.rawSlot]?:return
        if (item.trigger == null) return
        // The left and right checks are independent; a click that counts as neither, such as a
        // number key, runs no trigger.
        if (e.isLeftClick) {
            item.trigger.onLeftClick(player)
        }
        if (e.isRightClick) {
            item.trigger.onRightClick(player)
        }
    }

    fun build(): Inventory {
        val inv = Bukkit.getServer().createInventory(null, size, title)
        for (key in items.keys) {
            val item = items[key]
            inv.setItem(key, item!!.raw)
        }
        return inv
    }

}
