package cn.alravio.general

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class AntiCheatTest {
    /**
     * Mod is joined and granted the notify permission before any test, so flag and notify messages
     * have a receiver to show up under.
     */
    private val s = StandInServer().apply { run("join Mod", "perm Mod general.service.ac.notify") }

    private fun player(name: String) = s.run("join $name")

    @Test
    fun brandIsStoredAndQueried() {
        player("Brand")
        s.run("packet Brand brand fabric")
        val query = s.text("gac query Brand")
        assertTrue(query.contains("Client Brand:   fabric"), query)
        assertTrue(query.contains("Bypass:         false") && query.contains("Total VL:       0.0"), query)
        // A 65-character brand is recorded as LargeBrandPacket(65), and the empty brand below as
        // LargeBrandPacket(0), whereas "fabric" was stored as sent.
        s.run("packet Brand brand " + "x".repeat(65))
        assertTrue(s.text("gac query Brand").contains("LargeBrandPacket(65)"))
        s.run("packet Brand brand")
        assertTrue(s.text("gac query Brand").contains("LargeBrandPacket(0)"))
        assertTrue(s.text("gac query Nobody").contains("Cannot find player with name Nobody"))
        assertTrue(s.text("gac query").contains("/gac query <player> -      Query a player"))
    }

    @Test
    fun badPacketACancelsRedundantActions() {
        player("Sprinter")
        // The first START_SPRINTING changes state and passes; repeating it changes nothing, so the
        // repeat is cancelled.
        assertFalse(s.text("packet Sprinter action START_SPRINTING").contains("cancelled"))
        assertTrue(s.text("packet Sprinter action START_SPRINTING").contains("Packet cancelled"))
        s.run("packet Sprinter action STOP_SPRINTING")
        // After one real stop, a second STOP_SPRINTING is redundant and cancelled, and the player
        // stays not sprinting.
        assertTrue(s.text("packet Sprinter action STOP_SPRINTING").contains("Packet cancelled"))
        assertTrue(s.text("show Sprinter").contains("sprinting false"))
        s.run("packet Sprinter action START_FLYING_WITH_ELYTRA")
        assertTrue(s.text("packet Sprinter action START_FLYING_WITH_ELYTRA").contains("Packet cancelled"))
        // Three cancelled packets give a total of 3.0, so each BadPacket[A] hit here adds 1.0.
        assertTrue(s.text("gac query Sprinter").contains("Total VL:       3.0"))
    }

    @Test
    fun badPacketBFlagsCreativeActionsOutsideCreative() {
        player("Builder")
        s.run("gamemode creative Builder", "packet Builder creative")
        // Creative actions while in creative mode add nothing to the total.
        assertTrue(s.text("gac query Builder").contains("Total VL:       0.0"))
        s.run("gamemode survival Builder")
        val flagged = s.text("packet Builder creative")
        // The same packet in survival jumps straight to Level 2 with vl 5.0.
        assertTrue(flagged.contains("flagged (Level 2) with check BadPacket[B], vl 5.0"), flagged)
    }

    @Test
    fun levelsNotifyThenBanAndBypassIsNeverFlagged() {
        player("Cheater")
        // A STOP_SPRINTING without sprinting is a BadPacket[A] hit, but at vl 1.0 Mod is not
        // notified.
        s.run("packet Cheater action STOP_SPRINTING")
        assertFalse(s.text("gac query Cheater").contains("flagged"))
        // The second hit brings vl to 2.0 and sends Mod a plain flagged message; one creative
        // packet then adds 5.0, giving 7.0 at Level 2.
        assertTrue(s.text("packet Cheater action STOP_SPRINTING").contains("[Mod] [AntiCheat] Player Cheater flagged with check BadPacket[A], vl 2.0"))
        assertTrue(s.text("packet Cheater creative").contains("Player Cheater flagged (Level 2) with check BadPacket[B], vl 5.0"))
        val ban = s.text("packet Cheater creative")
        // A second creative packet brings vl to 12.0, which bans the player for 30min and removes
        // them from the server.
        assertTrue(ban.contains("Banned Cheater: 30min [AntiCheat] Unfair advantage"), ban)
        assertEquals(null, s.server.getPlayer("Cheater"))

        player("Trusted")
        s.run("perm Trusted general.service.ac.bypass")
        // With the bypass permission, neither check raises the total or notifies anyone, and query
        // reports Bypass true.
        val bypass = s.text("packet Trusted action STOP_SPRINTING", "packet Trusted creative", "gac query Trusted")
        assertFalse(bypass.contains("flagged"), bypass)
        assertTrue(bypass.contains("Bypass:         true") && bypass.contains("Total VL:       0.0"), bypass)
    }

    @Test
    fun notifyReachesHoldersOnlyAndTabSuggests() {
        player("Plain")
        val notify = s.text("gac notify hello mods")
        assertTrue(notify.contains("[Mod] hello mods"), notify)
        assertFalse(notify.contains("[Plain]"), notify)
        // At the first argument, tab lists the subcommands; after query it offers online player
        // names such as Mod.
        assertTrue(s.text("tab console gac ").contains("Suggestions: query, notify"))
        assertTrue(s.text("tab console gac query ").contains("Mod"))
    }
}
