/*
 * Handles the general command, whose only subcommand, status, reports the server, the build's git
 * details and the enabled services. Unknown or missing arguments return false, and tab completion
 * offers status while isArgsEmpty holds.
 */
package cn.alravio.general.core.commands

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.utils.ColorConsumer
import cn.alravio.general.core.utils.GitUtils
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand

class MainCommand : ServiceCommand("general") {
    override fun onCommand(
        sender: CommandSender,
        command: Command,
        label: String,
        args: Array<out String>
    ): Boolean {
        // Returning false makes Bukkit show the usage text set in setup.
        if (isArgsEmpty(args)) return false

        when (args[0]) {
            "status" -> {
                val registeredServices = StringBuilder()
                // Each name is prefixed with a comma separator, and replaceFirst drops the first
                // one; services Core and Advanced give Core, Advanced, each name in green.
                for (s in GeneralCore.getServices())
                    registeredServices.append(", ${green}${s.name}$gray")

                sender.sendMessage(
                    """
                    $gray[${green}General$gray]$reset STATUS
                    $blue   Running on $green${Bukkit.getName()} ${Bukkit.getVersion()} (BukkitVersion ${Bukkit.getBukkitVersion()})
                    $blue   Version:${green}      ${GitUtils.buildVersion} git-${GitUtils.abbrev} from branch-${GitUtils.branch}
                    $blue   Services:$green     ${registeredServices.toString().replaceFirst(", ", "")}
                """.trimIndent()
                )
            }
            else -> return false
        }
        return true
    }

    override fun onTabComplete(
        sender: CommandSender,
        command: Command,
        alias: String,
        args: Array<out String>
    ): MutableList<String> {
        val complete = ArrayList<String>()
        if (isArgsEmpty(args)) {
            arrayOf("status").apply { complete.addAll(this) }
        }
        return complete
    }

    override fun setup(command: PluginCommand) {
        // trimMargin strips everything up to the pipe, leaving a single usage line.
        command.usage = """
            |${green}/general status -${blue}    Show status of this plugin
        """.trimMargin()
    }
}
