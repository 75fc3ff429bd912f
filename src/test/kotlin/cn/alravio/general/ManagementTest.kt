package cn.alravio.general

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.management.misc.ChatFilter
import cn.alravio.general.management.misc.PermProtect
import org.bukkit.Bukkit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import java.io.File

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ManagementTest {
    private val s = StandInServer { data ->
        File(data, "management").mkdirs()
        File(data, "management/config.yml").writeText("""
            alias: true
            chat-filter: true
            ignore-symbols: true
            ignore-blanks: true
            use-banned-words: true
            use-regex: true
            banned-words: [bad]
            regex: ['cheat\w*']
            replacement-text: '#'
        """.trimIndent())
        File(data, "management/alias.yml").writeText("""
            wave: {commands: ['me waves at %0', 'me waves again'], usage: '/wave <player>', min-args: 1}
            mode: {commands: ['gamemode creative %0'], min-args: 1}
            opmode: {permission: alias.op, commands: ['gamemode creative %0'], min-args: 1, run-level: OPERATOR}
            shout: {permission: alias.shout, commands: ['say %0 %1'], run-level: CONSOLE}
        """.trimIndent())
    }

    @Test
    fun aliasesSubstituteArgumentsAndHonourRunLevels() {
        s.run("join Al", "join Bo")
        val wave = s.text("as Al /wave Bo")
        assertTrue(wave.contains("[Bo] * Al waves at Bo") && wave.contains("[Bo] * Al waves again"), wave)
        assertTrue(s.text("as Al /wave").contains("[Al] /wave <player>"))
        assertTrue(s.text("as Al /mode Al").contains("[Al] You do not have permission"))
        assertTrue(s.text("as Al /opmode Al").isEmpty())
        s.run("perm Al alias.op")
        assertTrue(s.text("as Al /opmode Al").contains("[Al] Set Al's game mode to CREATIVE"))
        s.run("perm Al alias.shout")
        assertTrue(s.text("as Al /shout hi all").contains("[Bo] [CONSOLE] hi all"))
        assertTrue(s.text("shout from a/b").contains("[CONSOLE] from a/b"))
        assertTrue(s.text("tab Bo /").endsWith("Suggestions: "))
        assertTrue(s.text("tab Bo /wa").contains("Suggestions: wave"))
        assertTrue(s.text("tab Bo /sh").endsWith("Suggestions: "))
        assertTrue(s.text("tab Al /sh").contains("Suggestions: shout"))
    }

    @Test
    fun chatFilterMasksChatAndMessagingCommands() {
        s.run("join Chatty", "join Reader")
        val chat = s.text("as Chatty that was b-a-d, no cheating!")
        assertTrue(chat.contains("[Reader] <Chatty> thatwas###no####"), chat)
        assertTrue(s.text("as Chatty /me is bad").contains("[Reader] * Chatty is###"))
        assertTrue(s.text("as Chatty /tell Reader bad cheats").contains("[Reader] Chatty whispers to you: #######"))
        s.run("op Chatty")
        assertTrue(s.text("as Chatty /say bad").contains("[Reader] [Chatty] ###"))
    }

    @Test
    fun filterRulesForMaskingAndPreprocessing() {
        val f = ChatFilter(yaml("ignore-numbers: true\nignore-blanks: true\nuse-banned-words: true\nbanned-words: [oops]\nuse-regex: true\nregex: ['x+']"))
        assertEquals("a-1 b", ChatFilter(yaml("")).preprocessMessage("a-1 b"))
        assertEquals("ab!", f.preprocessMessage("a 1b 2!"))
        assertEquals("****, ****", f.filter("OOPS, xxxxxxx"))
        assertEquals("****", f.filter(f.preprocessMessage("o o p s")))
        assertEquals("$$$$", ChatFilter(yaml("use-regex: true\nregex: [secret]\nreplacement-text: '$'")).filter("secret"))
    }

    @Test
    fun queryClearAndGc() {
        s.run("join Quinn")
        val q = s.text("gm query Quinn")
        assertTrue(q.contains("UUID: " + s.server.getPlayer("Quinn")!!.uniqueId) && q.contains("Online: true"), q)
        assertTrue(q.contains("OP: false") && q.contains("Position: world 0, 64, 0") && q.contains("Last Quit Time: Not recorded"), q)
        s.run("quit Quinn", "join Quinn")
        assertFalse(s.text("gm query Quinn").contains("Not recorded"))
        assertTrue(s.text("gm query").contains("Requires player name"))
        assertTrue(s.text("gm query Nobody").contains("Cannot find player with name Nobody"))
        val clear = s.run("gm clear")
        assertEquals(510, clear.count { it == "[Quinn] " })
        assertTrue(s.text("gm gc").contains("[Management] Completed"))
        assertTrue(s.text("gm").contains("/gm query <player> -     Query a player"))
        assertTrue(s.text("gm nope").contains("/gm gc -"))
        assertTrue(s.text("tab console gm ").contains("Suggestions: query, clear"))
        assertTrue(s.text("tab console gm query ").contains("Quinn"))
    }

    @Test
    fun adminCallReachesAdministratorsOnly() {
        s.run("join Admin", "join Caller", "perm Admin general.service.management.administrator")
        val call = s.text("as Caller /admincall help me")
        assertTrue(call.contains("[Admin] [AdminCall]<Caller> help me"), call)
        assertFalse(call.contains("[Caller] [AdminCall]"), call)
        assertTrue(s.text("admincall").contains("/admincall <message...>"))
    }

    @Test
    fun permProtectRunsItsCommandsForTheDetectedPlayer() {
        val guard = PermProtect(yaml("creative:\n  names: [Builder]\n  vars: {why: creative}\ndetection-operation: ['say %player% lost %why%']"))
        Bukkit.getPluginManager().registerEvents(guard, GeneralCore.plugin)
        s.run("join Sly", "join Builder")
        val detected = s.text("gamemode creative Sly", "show Sly")
        assertTrue(detected.contains("[CONSOLE] Sly lost creative") && detected.contains("SURVIVAL"), detected)
        assertTrue(s.text("gamemode creative Builder").contains("Set Builder's game mode to CREATIVE"))
        Bukkit.getPluginManager().unregisterEvents(guard)
    }
}
