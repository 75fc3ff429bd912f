/*
 * Tests the core plugin: the status command, service registration rules, an asynchronous session
 * that waits for one player event, and the user cache. The server config enables Core and two more
 * names, Fake and NeedsPlugin, which registerServiceRules then registers by hand through the Fake
 * test double. Methods run in name order on one shared server, so statusUsageTabAndStop, which
 * sends stop, sorts last.
 */
package cn.alravio.general

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.service.IService
import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.utils.AsyncSession
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerCommandPreprocessEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import org.junit.jupiter.api.TestInstance
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.MethodName::class) // the status test stops the server, so it runs last
class CoreTest {
    private val s = StandInServer { File(it, "config.yml").writeText("services:\n  Core: true\n  Fake: true\n  NeedsPlugin: true\n") }

    /**
     * Test double for IService: init only sets started, so a test can see whether registration got
     * as far as starting it. Each name in commands becomes a ServiceCommand that answers "ran
     * <name>".
     */
    private open class Fake(override val name: String, private val deps: Array<String> = emptyArray(), private vararg val commands: String) : IService {
        var started = false
        override fun init() { started = true }
        override fun shutdown() {}
        override fun submitDisabledMetrics() {}
        override val dependencies get() = deps
        override val serviceCommands get() = commands.map { n ->
            object : ServiceCommand(n) {
                override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
                    sender.sendMessage("ran $n")
                    return true
                }
            }
        }.toTypedArray<ServiceCommand>()
    }

    @Test
    fun statusUsageTabAndStop() {
        val status = s.text("general status")
        assertTrue(status.contains("Running on StandIn"), status)
        assertTrue(Regex("Version: +1\\.0\\.0 git-\\w+ from branch-").containsMatchIn(status), status)
        assertTrue(status.contains("Services:") && status.contains("Core"), status)
        // A player running the command sees the same status text in chat.
        assertTrue(s.text("join Alice", "as Alice /general status").contains("[Alice]    Running on StandIn"))
        assertTrue(s.text("general foo").contains("/general status -    Show status of this plugin"))
        assertTrue(s.text("tab console general ").contains("Suggestions: status"))
        // Stops the shared server, which is why this method has to sort last.
        assertTrue(s.text("stop").contains("[General] Shutting down metrics..."))
    }

    @Test
    fun registerServiceRules() {
        val disabled = Fake("Off")
        // Off is not listed under services in config.yml, so it is neither started nor
        // retrievable.
        GeneralCore.registerService(disabled)
        assertFalse(disabled.started)
        assertTrue(GeneralCore.getService("Off") == null)

        // Records how many lines were printed so far, so only this test's messages are checked
        // below.
        val log = s.server.printed.size
        // NeedsPlugin is enabled in the config but depends on "Nope", and the assertions show that
        // the missing dependency stops both start and registration.
        val needs = Fake("NeedsPlugin", arrayOf("Nope"))
        GeneralCore.registerService(needs)
        assertFalse(needs.started)
        assertTrue(GeneralCore.getService("NeedsPlugin") == null)

        // Fake's command names are bound only if the server knows them: "undeclared" is logged as
        // not found, while "admincall" is bound and answers.
        GeneralCore.registerService(Fake("Fake", emptyArray(), "undeclared", "admincall"))
        val printed = s.server.printed.drop(log).joinToString("\n")
        assertTrue(printed.contains("Command undeclared not found (Service Fake)"), printed)
        assertTrue(printed.contains("Registered service Fake") && !printed.contains("Registered service NeedsPlugin"), printed)
        assertTrue(GeneralCore.getService("Fake") != null)
        assertTrue(s.text("admincall hi").contains("ran admincall"))
    }

    @Test
    fun asyncSessionTakesTheNextEventOfItsTypeFromItsPlayer() {
        s.run("join Bo", "join Cy")
        val got = CompletableFuture<PlayerCommandPreprocessEvent>()
        AsyncSession({ got.complete(it) }, s.server.getPlayer("Bo")!!, PlayerCommandPreprocessEvent::class.java).start()
        // start() registers the session on another thread, so the pause gives it time to register
        // before the commands are sent.
        Thread.sleep(500) // the session registers on its own thread
        // Bo's first line is plain chat, not a command, and Cy's command comes from the wrong
        // player, so the future completes with Bo's second command.
        s.run("as Bo hello", "as Cy /general status", "as Bo /general foo")
        val e = got.get(5, TimeUnit.SECONDS)
        assertEquals("Bo /general foo", "${e.player.name} ${e.message}")
    }

    @Test
    fun aCachedUserTakesTheRejoinedPlayersObject() {
        // Two separate Player objects named Dee map to one cached user, and that user then points
        // at the newer object.
        val user = GeneralCore.userManager.get(Player("Dee"))
        val rejoined = Player("Dee")
        assertSame(user, GeneralCore.userManager.get(rejoined))
        assertSame(rejoined, user.bukkit)
    }
}
