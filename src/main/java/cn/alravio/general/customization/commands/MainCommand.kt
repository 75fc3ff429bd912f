/*
 * Handles the menu, bar and maintain subcommands against the state that CustomizationService set
 * up. A branch returns false when the input is incomplete or unrecognised, which makes Bukkit
 * print the usage text set in setup. It returns true whenever it has sent its own reply. Tab
 * completion offers the subcommand names, or the registered menu names after "menu".
 */
package cn.alravio.general.customization.commands

import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.utils.ColorConsumer.Companion.blue
import cn.alravio.general.core.utils.ColorConsumer.Companion.gray
import cn.alravio.general.core.utils.ColorConsumer.Companion.green
import cn.alravio.general.core.utils.ColorConsumer.Companion.red
import cn.alravio.general.core.utils.ColorConsumer.Companion.reset
import cn.alravio.general.customization.CustomizationService

import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.entity.Player

class MainCommand: ServiceCommand("general-customization") {
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        // No subcommand: returning false shows the usage from setup.
        if (isArgsEmpty(args)) return false

        when (args[0]) {
            "menu" -> {
                // "menu" alone falls back to the usage text rather than an error message.
                if (args.size < 2) {
                    return false
                } else {
                    // Opening a GUI needs a player; console senders only get a message.
                    if (sender is Player) {
                        // The lookup is an exact key match against the registry, so the name must
                        // match a registered key character for character.
                        if (args[1] in CustomizationService.guiManager.registry.keys) {
                            val menu = CustomizationService.guiManager.registry[args[1]]!!

                            CustomizationService.guiManager.openGui(menu, sender)
                            return true
                        } else {
                            sender.sendMessage("${gray}[${green}Customization$gray]$reset Cannot find menu with name ${args[1]}")
                            return true
                        }
                    } else {
                        sender.sendMessage("${gray}[${green}Customization$gray]$reset This command not supports console")
                        return true
                    }
                }
            }

            "bar" -> {
                // Null means bossbar.enabled was false at startup. stop() only clears the running
                // flag, so the current frame still finishes its delay. A later run() interrupts
                // and joins that thread before starting a new one, so a quick toggle off and on
                // leaves one cycle.
                if (CustomizationService.bossBar != null) {
                    if (CustomizationService.bossBar!!.isRunning) {
                        CustomizationService.bossBar!!.stop()
                        sender.sendMessage("${gray}[${green}Customization$gray]$reset BossBar ${red}disabled")
                    } else {
                        CustomizationService.bossBar!!.run()
                        sender.sendMessage("${gray}[${green}Customization$gray]$reset BossBar ${green}enabled")
                    }
                    return true
                } else {
                    sender.sendMessage("${gray}[${green}Customization$gray]$reset BossBar not enabled in configuration")
                    return true
                }
            }

            "maintain" -> {
                if (CustomizationService.motd != null) {
                    val motd = CustomizationService.motd!!

                    // The flag is only flipped in memory; nothing here writes it back to the
                    // config.
                    if (motd.maintain) {
                        motd.maintain = false
                        sender.sendMessage("${gray}[${green}Customization$gray]$reset Maintain ended")
                    } else {
                        motd.maintain = true
                        sender.sendMessage("${gray}[${green}Customization$gray]$reset Maintain started")
                    }
                    return true
                } else {
                    sender.sendMessage("${gray}[${green}Customization$gray]$reset MOTD not enabled in configuration")
                    return true
                }
            }
        }

        // Unknown subcommands reach here and also show the usage.
        return false
    }

    override fun setup(command: PluginCommand) {
        command.usage = """
            ${gray}[${green}Customization$gray]$reset Usage
            ${green} /gcustom menu <name> -       ${blue}Open a registered menu
            ${green} /gcustom bar -               ${blue}Toggle the BossBar
            ${green} /gcustom maintain -          ${blue}Toggle maintain state, requires MOTD feature enabled
        """.trimIndent()
    }

    override fun onTabComplete(
        sender: CommandSender,
        command: Command,
        alias: String,
        args: Array<out String>
    ): MutableList<String> {
        val complete = ArrayList<String>()

        // Candidates are not filtered by what was typed. Once args[0] is "menu", the menu names
        // are offered at every later position too, e.g. for "menu a b".
        if (isArgsEmpty(args)) {
            complete.addAll(arrayOf("menu", "bar", "maintain"))
        } else if (args[0] == "menu") {
            complete.addAll(CustomizationService.guiManager.registry.keys)
        }

        return complete
    }
}
