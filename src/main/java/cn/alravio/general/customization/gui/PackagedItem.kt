/*
 * Pairs a display item with its optional click trigger.
 */
package cn.alravio.general.customization.gui

import cn.alravio.general.customization.gui.trigger.ClickTrigger
import org.bukkit.inventory.ItemStack

class PackagedItem(val raw: ItemStack, val trigger: ClickTrigger?)
