/*
 * Handles the general-ac command with two subcommands: query reports an online player's bypass
 * permission, total violation level and recorded client brand, and notify broadcasts free text to
 * holders of the notify permission. Returning false for missing or unknown arguments lets Bukkit
 * show the usage text set in setup. Tab completion offers the subcommand names and, after query,
 * player names.
 */
package cn.alravio.general.ac.commands

import cn.alravio.general.ac.AntiCheat
import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.utils.ColorConsumer.Companion.blue
import cn.alravio.general.core.utils.ColorConsumer.Companion.gray
import cn.alravio.general.core.utils.ColorConsumer.Companion.green
import cn.alravio.general.core.utils.ColorConsumer.Companion.reset
import cn.alravio.general.core.utils.Messaging

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand

class ACCommand: ServiceCommand("general-ac") {
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if(args.isEmpty()) return false

        when(args[0]) {
            "query" -> {
                if (args.size < 2) return false

                // Bukkit.getPlayer finds online players only, so an offline name gets a message
                // and returns true, which avoids printing the usage text.
                val player = Bukkit.getPlayer(args[1])
                if (player == null) {
                    sender.sendMessage("${gray}[${green}AntiCheat${gray}]$reset Cannot find player with name ${args[1]}")
                    return true
                }

                val user = GeneralCore.userManager.get(player)
                val ac = AntiCheat.getUserData(user)

                sender.sendMessage(
                    """
                    ${gray}[${green}AntiCheat${gray}]$reset Result for player ${player.name}
                    $blue   Bypass:         $green${player.hasPermission("general.service.ac.bypass")}
                    $blue   Total VL:       $green${ac.getTotalVl()}
                    $blue   Client Brand:   $green${ac.clientBrand}
                """.trimIndent()
                )

                return true
            }
            "notify" -> {
                // Each argument after the subcommand gets a trailing space, so "notify hello
                // world" yields "hello world " with the trailing space kept, and with no words the
                // message is empty.
                val message = buildString {
                    for(i in 1..<args.size) {
                        append(args[i]).append(" ")
                    }
                }

                Messaging.broadcastWithPermission(message, "general.service.ac.notify")
                return true
            }
        }
        return false
    }

    override fun setup(command: PluginCommand) {
        command.usage = """
            ${gray}[${green}AntiCheat${gray}]$reset Usage:
            $green  /gac query <player> $gray-      ${blue}Query a player
            $green  /gac notify <message> $gray-    ${blue}Send notification
        """.trimIndent()
    }

    override fun onTabComplete(
        sender: CommandSender,
        command: Command,
        alias: String,
        args: Array<out String>
    ): List<String> {
        val complete = mutableListOf<String>()

        // When isArgsEmpty holds, the subcommand names are offered; otherwise only a first
        // argument of exactly "query" triggers player completion.
        if(isArgsEmpty(args)) complete.addAll(arrayOf("query", "notify"))
        else if(args[0] == "query") {
            completeWithPlayers(complete)
        }

        return complete
    }
}
