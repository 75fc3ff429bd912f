package cn.alravio.general.patches.patches.creative

import cn.alravio.general.patches.IBukkitPatch
import cn.alravio.general.patches.PatchType
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.event.EventHandler
import org.bukkit.event.block.BlockBreakEvent

/**
 * Breaking ice in creative turns it into water, as in survival. The block below decides whether any
 * water appears.
 */
class MC193925 : IBukkitPatch {
    override val name: String = "Ice does not produce water when broken in creative"
    override val id: String = "MC-193925"
    override val affectVersion: String = "1.16.1, 20w27a, 1.16.2, 1.16.3 Release Candidate 1, 1.16.3, 1.16.4, 20w46a, 20w49a, 20w51a, 21w03a, 21w05b, 21w06a, 21w07a, 21w08b, 21w15a, 1.17, 1.17.1, 1.18, 1.18.1, 1.18.2, 1.19, 1.19.2, 1.19.4, 23w14a, 1.20.1"
    override val description: String = "Inconsistent with survival behavior"
    override val type: PatchType = PatchType.Creative

    @EventHandler
    fun onBlockBreak(e: BlockBreakEvent) {
        // Survival already leaves water, or the ice itself with silk touch.
        if (e.player.gameMode != GameMode.CREATIVE) return
        var loc = e.block.location
        loc = Location(loc.world, loc.x, loc.y - 1, loc.z)
        // Ice sitting over an empty block leaves nothing behind, so no water is placed there.
        if (loc.block.isEmpty) return
        when (e.block.type) {
            Material.ICE -> {
                // Drops are turned off so the broken ice yields only water and no item.
                e.isDropItems = false
                val bd = Bukkit.getServer().createBlockData(Material.WATER)
                e.block.world.setBlockData(e.block.location, bd)
            }
            else -> {

            }
        }
    }
}
