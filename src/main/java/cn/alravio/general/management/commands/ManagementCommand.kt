/*
 * Handles the general-management command. The gc subcommand requests a JVM garbage collection,
 * clear floods players' chat with blank lines, and query reports a named player's UUID, online and
 * operator state, block position and recorded login and quit times. Each handled subcommand
 * replies with a prefixed message and returns true, and anything else returns false.
 */
package cn.alravio.general.management.commands

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.utils.ColorConsumer
import cn.alravio.general.core.utils.Messaging
import cn.alravio.general.management.Management
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand

class ManagementCommand: ServiceCommand("general-management") {
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        // Returning false here and at the end makes Bukkit send the usage text set in setup to the
        // sender.
        if (isArgsEmpty(args)) return false
        when (args[0]) {
            "gc" -> {
                System.gc()
                sender.sendMessage("${ColorConsumer.gray}[${ColorConsumer.green}Management${ColorConsumer.gray}]${ColorConsumer.reset} Completed")
                return true
            }
            "clear" -> {
                // The range 0..254 is inclusive, so 255 blank lines are broadcast, pushing earlier
                // chat out of view.
                for (i in 0..254)
                    Messaging.broadcastToPlayers("\n")
                sender.sendMessage("${ColorConsumer.gray}[${ColorConsumer.green}Management${ColorConsumer.gray}]${ColorConsumer.reset} Completed")
                return true
            }
            "query" -> {
                // A missing name gets a reply and returns true, so the usage text is not shown.
                if (args.size < 2) {
                    sender.sendMessage("${ColorConsumer.gray}[${ColorConsumer.green}Management${ColorConsumer.gray}]${ColorConsumer.reset} Requires player name")
                    return true
                }
                // Null when no matching player is online, which is reported instead of thrown.
                val p = Bukkit.getPlayer(args[1])
                if (p == null) {
                    sender.sendMessage("${ColorConsumer.gray}[${ColorConsumer.green}Management${ColorConsumer.gray}]${ColorConsumer.reset} Cannot find player with name ${args[1]}")
                    return true
                }
                val user = GeneralCore.userManager.get(p)
                // The times come from the values PlayerLEListener stores on join and quit, and the
                // world!! assertion throws if the location has no world.
                sender.sendMessage("""
                    ${ColorConsumer.gray}[${ColorConsumer.green}Management${ColorConsumer.gray}]${ColorConsumer.reset} Here is the result
                    ${ColorConsumer.blue}   UUID: ${ColorConsumer.green}${user.uuid}
                    ${ColorConsumer.blue}   Online: ${ColorConsumer.green}${user.bukkit.isOnline}
                    ${ColorConsumer.blue}   OP: ${ColorConsumer.green}${user.bukkit.isOp}
                    ${ColorConsumer.blue}   Position: ${ColorConsumer.green}${p.location.world!!.name} ${p.location.blockX}, ${p.location.blockY}, ${p.location.blockZ}
                    ${ColorConsumer.blue}   Login Time: ${ColorConsumer.green}${Management.getUserData(user).formattedLoginTime}
                    ${ColorConsumer.blue}   Last Quit Time: ${ColorConsumer.green}${Management.getUserData(user).formattedLastQuit}
                """.trimIndent())
                return true
            }
        }
        return false
    }

    override fun onTabComplete(
        sender: CommandSender,
        command: Command,
        alias: String,
        args: Array<out String>
    ): List<String> {
        // Before any argument the list offers query and clear, and once the first argument is
        // query it holds every online player's name.
        val l = ArrayList<String>()
        if (isArgsEmpty(args)) {
            l.addAll(arrayOf("query", "clear"))
        } else if (args[0] == "query") {
            for (p in Bukkit.getOnlinePlayers())
                l.add(p.name)
        }
        return l
    }

    override fun setup(command: PluginCommand) {
        // Bukkit shows this text when onCommand returns false.
        command.usage = """
            ${ColorConsumer.green} /gm query <player> -     ${ColorConsumer.blue}Query a player
            ${ColorConsumer.green} /gm clear -              ${ColorConsumer.blue}Clear messages in player chat records (Excluding console)
            ${ColorConsumer.green} /gm gc -                 ${ColorConsumer.blue}Execute System.gc()
        """.trimIndent()
    }
}
