/*
 * Tests the patch system: inspecting and enabling patches by command, the effect of three patches
 * on block breaking, max health and respawn, and saving which patches are on. PatchesTest shares
 * one server and runs its methods in name order, since an enabled patch stays on and e_ sends
 * stop. PatchesConfigTest starts its own server from a patches.yml and checks that a second
 * registration under an id already in use does not replace the first.
 */
package cn.alravio.general

import cn.alravio.general.patches.IPatch
import cn.alravio.general.patches.PatchType
import cn.alravio.general.patches.Patches
import cn.alravio.general.patches.patches.generic.MC182791
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.TestMethodOrder
import java.io.File

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.MethodName::class) // patches stay enabled once enabled, and e_ stops the server
class PatchesTest {
    private val s = StandInServer()

    @Test
    fun a_infoEnableStateAndTab() {
        val info = s.text("gpatch info MC264304")
        assertTrue(info.contains("Found patch with id MC264304") && info.contains("Enabled:             false"), info)
        assertTrue(info.contains("Type:                Generic") && info.contains("Affect Version(s):   [Minecraft 1.11"), info)
        assertTrue(s.text("gpatch info nope").contains("Patch with id nope not found"))
        assertTrue(s.text("gpatch enable MC264304").contains("Enabled patch MC264304"))
        assertTrue(s.text("gpatch info MC264304").contains("Enabled:             true"))
        assertTrue(s.text("gpatch enable MC264304").contains("This patch already enabled"))
        assertTrue(s.text("gpatch state").contains("Enabled patches(1):\nMC264304"))
        assertTrue(s.text("gpatch nope").contains("/gpatch state -          Display all enabled patch"))
        assertTrue(s.text("tab console gpatch ").contains("Suggestions: info, enable, state"))
        // Completion keeps only ids that start with the typed prefix, and MC-193925 is the only
        // match for "MC-".
        assertTrue(s.text("tab console gpatch info MC-").endsWith("Suggestions: MC-193925"))
    }

    @Test
    fun b_iceLeavesWaterOverABlockInCreative() {
        // In survival, breaking the ice leaves air and drops an ice item.
        s.run("join Miner", "gpatch enable MC-193925", "setblock 1 64 0 ice", "break Miner 1 64 0")
        assertEquals(listOf("Block at 1 64 0: AIR", "  item: ICE x1"), s.run("look 1 64 0"))
        // In creative, the ice at 2 64 0 becomes water while the ice at 2 70 0 leaves air, so the
        // result depends on where the block is.
        s.run("gamemode creative Miner", "setblock 2 64 0 ice", "break Miner 2 64 0", "setblock 2 70 0 ice", "break Miner 2 70 0")
        assertEquals(listOf("Block at 2 64 0: WATER"), s.run("look 2 64 0"))
        assertEquals(listOf("Block at 2 70 0: AIR"), s.run("look 2 70 0"))
    }

    @Test
    fun c_maxHealthBelowHalfIsReset() {
        // Before the patch is enabled, a max health base of 0 survives damage.
        s.run("join Frail", "maxhealth Frail 0", "damage Frail 1")
        assertTrue(s.text("show Frail").contains("max health base 0.0"))
        // Once the patch is enabled, the next damage resets the base to 20.0.
        s.run("gpatch enable MC182791", "damage Frail 1")
        assertTrue(s.text("show Frail").contains("max health base 20.0"))
        // A base of 0.4 is below half, so a death resets it too.
        s.run("maxhealth Frail 0.4", "kill Frail")
        assertTrue(s.text("show Frail").contains("max health base 20.0"))
    }

    @Test
    fun d_keepInventoryChangedBeforeRespawn() {
        // keepInventory is false at death but true at respawn, and the items and helmet come back;
        // a second respawn changes nothing.
        s.run("join Keeper", "give Keeper diamond 2", "give Keeper diamond_helmet", "gamerule keepInventory false", "kill Keeper")
        s.run("gamerule keepInventory true", "respawn Keeper")
        val back = s.text("show Keeper")
        assertTrue(back.contains("inventory: 0: DIAMOND x2\n") && back.contains("armour: DIAMOND_HELMET x1"), back)
        assertEquals(back, s.text("respawn Keeper", "show Keeper"))

        // The reverse order, with the rule on at death and off at respawn, empties the inventory;
        // look then finds two of each stack on the ground at 0 64 0.
        s.run("kill Keeper", "gamerule keepInventory false", "respawn Keeper", "respawn Keeper")
        assertTrue(s.text("show Keeper").contains("inventory: empty"))
        val dropped = s.run("look 0 64 0")
        assertEquals(2, dropped.count { it == "  item: DIAMOND x2" })
        assertEquals(2, dropped.count { it == "  item: DIAMOND_HELMET x1" })

        // With no rule change between death and respawn, the apple drops once and the inventory is
        // empty.
        s.run("join Same", "give Same apple", "kill Same", "respawn Same")
        assertTrue(s.text("show Same").contains("inventory: empty"))
        assertEquals(1, s.run("look 0 64 0").count { it == "  item: APPLE x1" })
    }

    @Test
    fun e_stopSavesTheState() {
        s.run("stop")
        // patches.yml is written on stop and lists every patch enabled during the run as true.
        val saved = File(s.data, "patches/patches.yml").readText()
        assertTrue(saved.contains("MC-193925: true") && saved.contains("MC182791: true") && saved.contains("MC264304: true"), saved)
    }
}

class PatchesConfigTest {
    @Test
    fun configEnablesAtStartAndTheFirstIdWins() {
        val s = StandInServer { data ->
            File(data, "patches").mkdirs()
            // Enables MC182791 under its Generic type before startup.
            File(data, "patches/patches.yml").writeText("Generic:\n  MC182791: true\n")
        }
        assertTrue(s.text("gpatch state").contains("Enabled patches(1):\nMC182791"))
        // A second patch with the same id is registered; get still returns the original class, and
        // info does not show the new name.
        Patches.registerPatch(object : IPatch {
            override val name = "Other"
            override val id = "MC182791"
            override val affectVersion = ""
            override val description = ""
            override val type = PatchType.Spigot
        })
        assertTrue(Patches.get("MC182791") is MC182791)
        assertFalse(s.text("gpatch info MC182791").contains("Other"))
    }
}
