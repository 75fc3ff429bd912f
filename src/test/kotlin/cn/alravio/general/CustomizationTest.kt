/*
 * Tests the customization service: menus built from YAML and their click triggers, the cycling
 * boss bar, MOTD and maintenance mode, note-block music, and tab completion. The shared server
 * starts from the bundled customization config with a shorter bar delay, icon editing on, and an
 * extra menu "big" whose design does not fit. Its data folder also holds an icon image and two
 * song files, one of which fails to load. The nbs helper builds song bytes in memory and yaml
 * parses a config string. The last test method and CustomizationDisabledTest check GuiBuilder and
 * ClickTrigger directly, and a config with the bar and MOTD turned off.
 */
package cn.alravio.general

import cn.alravio.general.customization.gui.GuiBuilder
import cn.alravio.general.customization.gui.trigger.ClickTrigger
import org.bukkit.configuration.file.YamlConfiguration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import java.awt.image.BufferedImage
import java.io.File
import java.io.StringReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO

/** A small Note Block Studio file (version 5) with one note. */
fun nbs(title: String): ByteArray {
    // The buffer is little-endian, and str writes each string as an int length followed by its
    // bytes; 256 bytes leaves room for short titles.
    val b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN)
    fun str(s: String) = b.putInt(s.length).put(s.toByteArray())
    b.putShort(0).put(5).put(16).putShort(2).putShort(1)
    str(title); str("Tester"); str(""); str("")
    b.putShort(1000).put(0).put(10).put(4)
    repeat(5) { b.putInt(0) }
    str(""); b.put(0).put(0).putShort(0)
    b.putShort(1).putShort(1).put(0).put(45).put(100).put(100).putShort(0).putShort(0).putShort(0)
    // Only the bytes written are returned, so the file ends where the song data ends rather than
    // at 256.
    return b.array().copyOf(b.position())
}

/**
 * Parses YAML text into a configuration, so builders and filters can be tested without a server.
 */
fun yaml(text: String) = YamlConfiguration().apply { load(StringReader(text)) }

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class CustomizationTest {
    private val s = StandInServer { data ->
        File(data, "customization/menus").mkdirs()
        // The bundled config is changed by plain text replacement. If a searched string no longer
        // matches the resource, that replace does nothing and the config keeps its original value.
        // A delay of 200 keeps the bar test short.
        File(data, "customization/config.yml").writeText(
            javaClass.getResource("/customization/config.yml")!!.readText()
                .replace("delay: 5000", "delay: 200").replace("edit-icon: false", "edit-icon: true")
                .replace("menu:\n  example-menu:\n    open: example\n", "menu:\n  example-menu:\n    open: example\n  big:\n    open: big\n"))
        // The design covers ten positions (nine plus one) but size is 9, so this menu fails to
        // register.
        File(data, "customization/menus/big.yml").writeText("size: 9\nitems: {}\ndesign: ['*********', '*']\n")
        File(data, "customization/icons").mkdirs()
        // A blank 64 by 64 PNG is enough for ping to report an icon.
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", File(data, "customization/icons/icon.png"))
        File(data, "customization/music").mkdirs()
        File(data, "customization/music/tune.nbs").writeBytes(nbs("Tune"))
        // Same song content as tune.nbs; startup reports this file as unable to load.
        File(data, "customization/music/bad name.nbs").writeBytes(nbs("Bad"))
    }
    /**
     * Captured once, before any test, so it holds only the startup messages.
     */
    private val startup = s.server.printed.joinToString("\n")

    @Test
    fun menusOpenAndClicksRunTriggers() {
        // big fails to register, so example is the only registered menu.
        assertTrue(startup.contains("Unable to register gui big") && startup.contains("1 menu(s) registered"), startup)
        s.run("join Menu")
        assertFalse(s.text("as Menu /example").contains("Unknown command"))
        // show lists the open inventory as slot, material, amount and display name.
        assertTrue(s.text("show Menu").contains("open: Example menu: 12: DIAMOND x1 \"Say hello\", 14: BOOK x1 \"Server status\""))
        val below = s.text("click Menu 39")
        // Slot 39 has no item in the menu: the click is cancelled, but no trigger runs.
        assertTrue(below.contains("Click cancelled") && !below.contains("waves"), below)
        val left = s.text("click Menu 12")
        // A left click on slot 12 runs only the emote trigger, sent as the player.
        assertTrue(left.contains("Click cancelled") && left.contains("[Menu] * Menu waves hello") && !left.contains("whispers"), left)
        val right = s.text("click Menu 12 right")
        // A right click on the same slot runs a different trigger from the console instead.
        assertTrue(right.contains("[Menu] CONSOLE whispers to you: Hello from the console") && !right.contains("waves"), right)
        s.run("close Menu")
        // Once the menu is closed, clicks are no longer cancelled.
        assertFalse(s.text("click Menu 12").contains("cancelled"))
        s.run("as Menu /gcustom menu example")
        assertTrue(s.text("show Menu").contains("open: Example menu"))
        // After a quit and rejoin, the menu is no longer open, so the click passes.
        s.run("quit Menu", "join Menu")
        assertFalse(s.text("click Menu 12").contains("cancelled"))
        assertTrue(s.text("as Menu /gcustom menu nope").contains("[Menu] [Customization] Cannot find menu with name nope"))
        assertTrue(s.text("gcustom menu example").contains("This command not supports console"))
    }

    @Test
    fun bossBarCyclesAndToggles() {
        s.run("join Bar")
        // The frames change on a timer, so the check waits for the expected text rather than
        // reading it once.
        assertTrue(s.waitFor("show Bar", "boss bar: Welcome to the server (GREEN)").contains("Welcome"))
        assertTrue(s.waitFor("show Bar", "boss bar: Type /example for the menu (BLUE)").contains("BLUE"))
        assertTrue(s.text("gcustom bar").contains("BossBar disabled"))
        // Gives the bar's timer a chance to act on the toggle before the tick below.
        Thread.sleep(300)
        s.run() // the frame is hidden on the server thread, at the next tick
        assertFalse(s.text("show Bar").contains("boss bar"))
        assertTrue(s.text("gcustom bar").contains("BossBar enabled"))
        assertTrue(s.waitFor("show Bar", "boss bar:").contains("boss bar:"))
        s.waitFor("show Bar", "BLUE")
        // Two toggles in a row leave the bar enabled and restart it, so the first frame, Welcome,
        // shows without BLUE.
        s.run("gcustom bar", "gcustom bar")
        assertFalse(s.waitFor("show Bar", "Welcome").contains("BLUE"))
    }

    @Test
    fun motdIconsAndMaintenance() {
        val ping = s.text("ping")
        // Either of two MOTD lines may be chosen, so both are accepted.
        assertTrue(ping.contains("MOTD: Welcome to our server") || ping.contains("MOTD: A friendly server"), ping)
        assertTrue(ping.contains("/100") && ping.contains("Icon: icon.png"), ping)
        assertTrue(s.text("gcustom maintain").contains("Maintain started"))
        val maintained = s.text("ping")
        // Maintenance swaps in its own MOTD and reports a maximum of 0 players.
        assertTrue(maintained.contains("MOTD: MAINTAIN MODE") && maintained.contains("/0"), maintained)
        assertTrue(s.text("join Late").contains("Late was refused: The server is under maintenance"))
        assertTrue(s.text("gcustom maintain").contains("Maintain ended"))
        assertTrue(s.text("join Late").contains("Late joined the game"))
    }

    @Test
    fun musicPlaysToPlayersAndFromBlocks() {
        // The song file with a space in its name fails, so only tune is loaded.
        assertTrue(startup.contains("Unable to load song bad name.nbs") && startup.contains("Loaded 1 song(s)"), startup)
        s.run("join Dj", "join Fan")
        assertTrue(s.text("as Dj /music play tune").contains("[Dj] [Music] Playing tune"))
        assertTrue(s.text("show Dj").contains("hears: Tune"))
        assertFalse(s.text("show Fan").contains("hears"))
        assertTrue(s.text("as Dj /music play nope").contains("Cannot find song nope"))
        assertTrue(s.text("as Dj /music").contains("\n[Dj] /music play   -"))
        // From the console, /music play is refused because there is no player to play to.
        assertTrue(s.text("music play tune").contains("Only a player can play music"))
        s.run("quit Dj")
        // Quitting stops the music for that player.
        assertFalse(s.text("show Dj").contains("hears"))

        s.run("join Dj", "setblock 0 63 0 air")
        // The player stands above 0 63 0, so clearing that block leaves nothing to play from.
        assertTrue(s.text("as Dj /music block tune").contains("There is no block under you"))
        // With a note block underneath, the song plays from the block to other players too,
        // including Newcomer, who joins after it started.
        s.run("setblock 0 63 0 note_block", "as Dj /music block tune", "join Newcomer")
        assertTrue(s.text("show Fan").contains("hears: Tune"))
        assertTrue(s.text("show Newcomer").contains("hears: Tune"))
    }

    @Test
    fun tabSuggestsSubcommandsAndMenus() {
        s.run("join Tabber")
        assertTrue(s.text("tab Tabber gcustom ").contains("Suggestions: menu, bar, maintain"))
        assertTrue(s.text("tab Tabber gcustom menu ").contains("Suggestions: example"))
    }

    @Test
    fun guiBuilderAndTriggerRules() {
        // Ten characters in one row are more than a 27-slot menu accepts.
        assertThrows(IllegalArgumentException::class.java) { GuiBuilder(yaml("size: 27\nitems: {}\ndesign: ['**********']")) }
        // A config without design is rejected.
        assertThrows(IllegalArgumentException::class.java) { GuiBuilder(yaml("size: 27\nitems: {}")) }
        // "*" leaves a slot empty, and each other character is looked up in items. The rows '*a'
        // and 'ab' fill slot 0 with nothing, slots 1 and 2 with the apple, and slot 3 with the
        // book.
        val built = GuiBuilder(yaml("size: 9\nitems:\n  a: {material: APPLE, amount: 2}\n  b: {material: BOOK}\ndesign: ['*a', 'ab']")).build()
        assertEquals("APPLE x2 \"APPLE\"", built.getItem(1).toString())
        assertEquals("APPLE x2 \"APPLE\"", built.getItem(2).toString())
        assertEquals("BOOK x1 \"BOOK\"", built.getItem(3).toString())
        assertThrows(IllegalArgumentException::class.java) { ClickTrigger(yaml("t:\n  action: NOPE\n")) }
        // Rows that each fit but together exceed size give the message "Design element too large".
        val e = assertThrows(IllegalArgumentException::class.java) { GuiBuilder(yaml("size: 9\nitems: {}\ndesign: ['*********', '*']")) }
        assertEquals("Design element too large", e.message)
    }
}

class CustomizationDisabledTest {
    @Test
    fun disabledBarAndMotdSaySo() {
        val s = StandInServer { data ->
            File(data, "customization").mkdirs()
            // menu is empty and both the bar and MOTD are off, so their commands only report that
            // they are disabled.
            File(data, "customization/config.yml").writeText("menu: {}\nbossbar:\n  enabled: false\nmotd:\n  enabled: false\n")
        }
        assertTrue(s.text("gcustom bar").contains("BossBar not enabled in configuration"))
        assertTrue(s.text("gcustom maintain").contains("MOTD not enabled in configuration"))
        // With MOTD off, ping shows the default MOTD.
        assertTrue(s.text("ping").contains("MOTD: A Minecraft Server"))
    }
}
