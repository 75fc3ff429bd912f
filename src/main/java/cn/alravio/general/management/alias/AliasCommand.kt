/*
 * Represents one alias read from its own config section. The constructor fixes the permission,
 * command templates, usage text, minimum argument count and run level. exec fills the templates
 * with arguments and dispatches them as the sender chosen by the run level.
 */
package cn.alravio.general.management.alias

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.OperatorCommandSender
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.scheduler.BukkitRunnable

class AliasCommand(
    private val name: String,
    private val config: ConfigurationSection
) {
    val permission: String
    private val commands: List<String>
    val usage: String
    val minArgs: Int
    private val runLevel: RunLevel

    enum class RunLevel {
        DEFAULT,
        OPERATOR,
        CONSOLE
    }

    init {
        // An empty permission turns off the check in exec.
        permission = config.getString("permission") ?: ""
        commands = config.getStringList("commands")
        usage = config.getString("usage") ?: "/$name"
        minArgs = config.getInt("min-args", 0)

        val runLevelName = config.getString("run-level") ?: "DEFAULT"
        // Matching is exact and case-sensitive, so any other value, such as operator in lowercase,
        // falls back to DEFAULT.
        runLevel = when (runLevelName) {
            "DEFAULT" -> RunLevel.DEFAULT
            "OPERATOR" -> RunLevel.OPERATOR
            "CONSOLE" -> RunLevel.CONSOLE
            else -> RunLevel.DEFAULT
        }
    }

    fun exec(sender: CommandSender, args: Array<String>) {
        // A sender without the permission gets no message; exec just returns.
        if (permission != "" && !sender.hasPermission(permission)) {
            return
        }

        // The last element of args is a trailing placeholder and is not substituted
        val processedCommands = ArrayList<String>()
        for (c in commands) {
            var i = 0
            var s = c
            // Each %i is replaced by args[i]; for args [Bob, ""] only %0 becomes Bob.
            while (i < args.size - 1) {
                s = s.replace("%$i", args[i])
                i++
            }
            processedCommands.add(s)
        }

        val executor: CommandSender = when (runLevel) {
            RunLevel.DEFAULT -> sender
            RunLevel.OPERATOR -> OperatorCommandSender(sender)
            RunLevel.CONSOLE -> Bukkit.getConsoleSender()
        }

        // runTask runs the commands on the main server thread at a later tick, in template order,
        // after the current event has returned.
        object : BukkitRunnable() {
            override fun run() {
                for (c in processedCommands) {
                    Bukkit.dispatchCommand(executor, c)
                }
            }
        }.runTask(GeneralCore.plugin)
    }
}
