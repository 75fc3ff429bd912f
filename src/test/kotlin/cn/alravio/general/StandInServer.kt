package cn.alravio.general

import org.bukkit.Server
import java.io.File
import java.nio.file.Files

/**
 * The stand-in server in-process, in a temporary folder, with General loaded from the classpath.
 * General's services are Kotlin objects, so a test class starts one server and its tests share it.
 */
class StandInServer(prepare: (data: File) -> Unit = {}) {
    val dir: File = Files.createTempDirectory("general").toFile()
    val data = File(dir, "plugins/General")
    val server: Server

    init {
        data.mkdirs()
        prepare(data)
        server = Server(dir)
        server.loadPlugin(General::class.java.classLoader)
    }

    /** Feeds the lines as from the console, runs ticks for what they queue, and returns what was printed. */
    fun run(vararg lines: String, ticks: Int = 2): List<String> {
        val from = server.printed.size
        lines.forEach { server.line(it) }
        repeat(ticks) { server.tick() }
        return synchronized(server.printed) { server.printed.subList(from, server.printed.size).toList() }
    }

    fun text(vararg lines: String) = run(*lines).joinToString("\n")

    /** Runs the line until what it prints contains expected, for what other threads change. */
    fun waitFor(line: String, expected: String): String {
        val until = System.currentTimeMillis() + 5000
        while (true) {
            val out = text(line)
            if (out.contains(expected) || System.currentTimeMillis() > until) return out
            Thread.sleep(20)
        }
    }
}
