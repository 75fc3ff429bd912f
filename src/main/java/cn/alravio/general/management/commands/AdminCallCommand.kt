/*
 * Lets any command sender broadcast a message to every online holder of the administrator
 * permission. The message is prefixed with a colored tag and the sender's name, and setup gives
 * the command its usage text.
 */
package cn.alravio.general.management.commands

import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.utils.ColorConsumer
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand

class AdminCallCommand : ServiceCommand("admincall") {
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        // Returning false when there are no arguments makes Bukkit send the sender the usage text
        // set in setup.
        if (args.isEmpty()) return false
        val sb = StringBuilder()
        sb.append("${ColorConsumer.gray}[${ColorConsumer.green}AdminCall${ColorConsumer.gray}]${ColorConsumer.blue}<${sender.name}> ")
        for (a in args) {
            sb.append(a).append(" ")
        }
        Bukkit.broadcast(sb.toString(), "general.service.management.administrator")
        return true
    }

    override fun setup(command: PluginCommand) {
        command.usage = "${ColorConsumer.gray}[${ColorConsumer.green}Management${ColorConsumer.gray}]${ColorConsumer.blue} /admincall <message...>"
    }
}
