/*
 * Base for a service's command handler. It adds the color helpers and Bukkit tab handling, offers
 * a setup hook for the PluginCommand, and suggests nothing on tab by default.
 */
package cn.alravio.general.core.service

import cn.alravio.general.core.utils.ColorConsumer
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.command.TabExecutor

abstract class ServiceCommand(val name: String): ColorConsumer(), TabExecutor {
    open fun setup(command: PluginCommand) {}

    override fun onTabComplete(
        sender: CommandSender, command: Command, alias: String, args: Array<out String>
    ): List<String>? = mutableListOf<String>()

    companion object {
        @JvmStatic
        fun isArgsEmpty(args: Array<out String>): Boolean {
            // A first argument of only spaces counts as empty; for example, args ["  "] gives
            // true.
            return args.isEmpty() || args[0].replace(" ", "") == ""
        }

        @JvmStatic
        fun completeWithPlayers(list: MutableList<String>) {
            Bukkit.getOnlinePlayers().forEach {
                list.add(it.name)
            }
        }
    }
}
