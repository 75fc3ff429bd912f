package cn.alravio.general

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.TestMethodOrder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** Writes General's config with Core and Advanced on, advanced/config.yml, and the scripts. */
fun scripts(data: File, config: String, vararg files: Pair<String, String>) {
    // Advanced must be listed as true here or no script runs; writeText replaces the whole file on
    // each call.
    File(data, "config.yml").writeText("services:\n  Core: true\n  Advanced: true\n")
    // One mkdirs call creates advanced, advanced/scripts and its lib folder, so the config write
    // and every script write below have an existing parent.
    File(data, "advanced/scripts/lib").mkdirs()
    File(data, "advanced/config.yml").writeText(config)
    // Each name is a path relative to advanced/scripts, so "lib/util.js" lands in the lib folder.
    // A file is written whether or not the config enables it, which lets a test check that an
    // unlisted script is ignored.
    files.forEach { (name, text) -> File(data, "advanced/scripts/$name").writeText(text) }
}

/**
 * With one instance per class, the server below starts once, and joined players and granted
 * permissions carry from one test method into the next.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.MethodName::class) // the shutdown test stops the server, so it runs last
class AdvancedTest {
    /**
     * Holds everything written to stderr once the setup lambda has run; b_ reads the refusal
     * reason from here, because that reason does not appear in the printed output.
     */
    private val errors = ByteArrayOutputStream()
    private val s = StandInServer { data ->
        System.setErr(PrintStream(errors, true))
        // Five files are written but only three are enabled. Of those three, refuse.js returns
        // false from base::init and broken.js throws at top level, so Main is the only script
        // expected to load. main.js registers two player::chat handlers, the first of which
        // throws, so c_ can show that a failing handler does not stop the next one.
        scripts(data, "enables: [main.js, refuse.js, broken.js]\n",
            "lib/util.js" to "function greet(n) { return 'Hello, ' + n; }",
            "main.js" to """
                var me = register({name: "Main", author: "Tester", version: "1.2"});
                me.listen("base::init", function () { me.log(greet("init")); });
                me.listen("player::join", function (name, uuid) {
                    Chat.broadcastMessage(greet(name)); Chat.send("only " + name, uuid); Chat.broadcast("mods see " + name, "mods.see");
                    ["org.bukkit.Bukkit", "net.minecraft.server.Main", "java.lang.String"].forEach(function (c) {
                        try { Reflection.findClass(c); } catch (e) { me.log(e.message); }
                    });
                });
                me.listen("player::chat", function (name, uuid, message) { throw "oops"; });
                me.listen("player::chat", function (name, uuid, message) { me.log(name + " " + uuid + " " + message); });
                me.listen("base::shutdown", function () { me.log("bye"); });
            """,
            "refuse.js" to "register({name: 'Refuse', author: 'x', version: '1'}).listen('base::init', function () { return false; });",
            "broken.js" to "throw 'broken';",
            "ignored.js" to "register({name: 'Ignored', author: 'x', version: '1'}).log('ignored ran');")
    }
    /**
     * Read when the instance is built, so it holds only what was printed during startup, before
     * any test command.
     */
    private val startup = s.server.printed.joinToString("\n")

    @Test
    fun a_onlyEnabledScriptsLoadAfterTheLib() {
        // Four of the five written files are counted: lib/util.js is not among them, while
        // ignored.js is counted even though it is not enabled.
        assertTrue(startup.contains("[Advanced][Script] Found 4 script file(s)"), startup)
        // greet is defined only in lib/util.js, so its output from Main's init handler shows the
        // lib was loaded before main.js ran.
        assertTrue(startup.contains("[Advanced][Script/Main] Hello, init"), startup)
        // Only Main counts as loaded, because refuse.js and broken.js fail and ignored.js is never
        // run.
        assertTrue(startup.contains("[Advanced][Script] Loaded 1 script(s)"), startup)
        assertFalse(startup.contains("ignored ran"))
    }

    @Test
    fun b_refusedAndThrowingScriptsAreLoggedAndSkipped() {
        assertTrue(startup.contains("Unable to load script refuse.js") && startup.contains("Unable to load script broken.js"), startup)
        assertTrue(errors.toString().contains("The script refused to load: base::init returned false"))
    }

    @Test
    fun c_joinAndChatReachHandlersThroughTheChatApi() {
        // Mod holds mods.see and Alice joins without it, so each of the three Chat calls in the
        // join handler can be identified by who receives its line.
        s.run("join Mod", "perm Mod mods.see")
        val join = s.text("join Alice")
        assertTrue(join.contains("[Mod] Hello, Alice") && join.contains("[Alice] Hello, Alice"), join)
        // Chat.send reaches only the uuid it is given, so Alice gets this line; Chat.broadcast
        // with a permission reaches only holders of that permission, so Mod gets that line.
        assertTrue(join.contains("[Alice] only Alice") && !join.contains("[Mod] only Alice"), join)
        assertTrue(join.contains("[Mod] mods see Alice") && !join.contains("[Alice] mods see Alice"), join)

        val chat = s.text("as Alice hi there")
        // The error line names the event, then the script's name and version as given to register.
        assertTrue(chat.contains("Error in handler of player::chat in script Main v1.2"), chat)
        val uuid = s.server.getPlayer("Alice")!!.uniqueId
        // The second handler still ran after the first threw, and it received name, uuid and
        // message in that order.
        assertTrue(chat.contains("[Advanced][Script/Main] Alice $uuid hi there"), chat)
    }

    @Test
    fun d_reflectionRefusesWithoutAllowReflect() {
        // This config sets no allow-reflect, so every class name in the join handler is refused.
        // Each message names the kind of class asked for: Bukkit, server, or any other class.
        val join = s.text("join Bob")
        assertTrue(join.contains("may not reflect Bukkit class org.bukkit.Bukkit"), join)
        assertTrue(join.contains("may not reflect server class net.minecraft.server.Main"), join)
        assertTrue(join.contains("Reflection is disabled: script Main asked for java.lang.String"), join)
    }

    @Test
    fun e_shutdownReachesScripts() {
        // Runs last because stop shuts the shared server; Main's base::shutdown handler logs "bye"
        // during that shutdown.
        assertTrue(s.text("stop").contains("[Advanced][Script/Main] bye"))
    }
}

/**
 * Uses a separate server so the permissions in advanced/config.yml can differ from AdvancedTest's.
 */
class AdvancedReflectionTest {
    @Test
    fun allowReflectFindsClassesAndLogsAccess() {
        val s = StandInServer { data ->
            scripts(data, "enables: [r.js]\npermissions:\n  allow-reflect: true\n  allow-bukkit-reflect: true\n",
                "r.js" to """
                    var me = register({name: "R", author: "x", version: "1"});
                    me.log(Reflection.findClass("java.lang.String").getName() + " " + Reflection.findClass("no.such.Type"));
                    me.log(Reflection.findClass("org.bukkit.Bukkit").getName());
                    try { Reflection.findClass("net.minecraft.server.Main"); } catch (e) { me.log(e.message); }
                """)
        }
        // findClass on an unknown name yields null rather than throwing, which is why the script's
        // concatenation prints "java.lang.String null".
        val log = s.server.printed.joinToString("\n")
        assertTrue(log.contains("Script R reflected class java.lang.String"), log)
        assertTrue(log.contains("Script R looked for unknown class no.such.Type"), log)
        assertTrue(log.contains("[Advanced][Script/R] java.lang.String null"), log)
        assertTrue(log.contains("[Advanced][Script/R] org.bukkit.Bukkit"), log)
        // allow-bukkit-reflect lets org.bukkit classes through, but net.minecraft classes are
        // still refused even with both flags on.
        assertTrue(log.contains("Script R may not reflect server class net.minecraft.server.Main"), log)
        // Only the two successful lookups, String and Bukkit, match; the unknown and refused names
        // are logged with other wording.
        assertEquals(2, Regex("reflected class").findAll(log).count())
    }
}
