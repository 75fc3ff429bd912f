/*
 * Handles the general-patches command: info and enable look up one patch by exact id in Patches,
 * state lists the enabled patches, and tab completion suggests subcommands and matching ids.
 * Returning false from onCommand makes Bukkit show the usage text set in setup. Handled cases,
 * including unknown ids, return true so that only a message is sent.
 */
package cn.alravio.general.patches.commands

import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.utils.ColorConsumer
import cn.alravio.general.patches.IPatch
import cn.alravio.general.patches.Patches
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand

class PatchesCommand : ServiceCommand("general-patches") {

    override fun setup(command: PluginCommand) {
        // trimIndent strips the common indent so each usage line starts at column zero.
        command.usage = """
            ${ColorConsumer.gray}[${ColorConsumer.green}Patches${ColorConsumer.gray}]${ColorConsumer.blue} Usage:${ColorConsumer.reset}
            ${ColorConsumer.green} /gpatch info <id> -      ${ColorConsumer.blue}Search patch with bug id (MC-xxxxxx)
            ${ColorConsumer.green} /gpatch enable <id> -    ${ColorConsumer.blue}Enable patch with bug id (MC-xxxxxx)
            ${ColorConsumer.green} /gpatch state -          ${ColorConsumer.blue}Display all enabled patch
        """.trimIndent()
    }

    /**
     * args[0] picks the subcommand; a missing or unknown subcommand, or info or enable without an
     * id, returns false.
     */
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (args.isEmpty()) return false
        when (args[0]) {
            "info" -> {
                if (args.size < 2) return false
                // Lookup is an exact, case-sensitive key match; not-found returns true so the
                // usage text is not shown as well.
                val patch = searchPatch(args[1])?: run {
                    sender.sendMessage("${ColorConsumer.gray}[${ColorConsumer.green}Patches${ColorConsumer.gray}]${ColorConsumer.blue} Patch with id ${args[1]} not found")
                    return true
                }
                sender.sendMessage("""
                    ${ColorConsumer.gray}[${ColorConsumer.green}Patches${ColorConsumer.gray}]${ColorConsumer.blue} Found patch with id ${args[1]}
                    ${ColorConsumer.green} Name:                ${ColorConsumer.blue}${patch.name}
                    ${ColorConsumer.green} Enabled:             ${ColorConsumer.blue}${Patches.isPatchEnabled(patch)}
                    ${ColorConsumer.green} ID:                  ${ColorConsumer.blue}${patch.id}
                    ${ColorConsumer.green} Type:                ${ColorConsumer.blue}${patch.type.name}
                    ${ColorConsumer.green} Affect Version(s):   ${ColorConsumer.blue}${patch.affectVersion}
                    ${ColorConsumer.green} Description:         ${ColorConsumer.blue}${patch.description}
                """.trimIndent())
            }

            "enable" -> {
                if (args.size < 2) return false
                val patch = searchPatch(args[1])?: run {
                    sender.sendMessage("${ColorConsumer.gray}[${ColorConsumer.green}Patches${ColorConsumer.gray}]${ColorConsumer.blue} Patch with id ${args[1]} not found")
                    return true
                }
                // Already-enabled patches are reported and skipped, so enablePatch is not repeated
                // for them.
                if (Patches.isPatchEnabled(patch)) {
                    sender.sendMessage("${ColorConsumer.gray}[${ColorConsumer.green}Patches${ColorConsumer.gray}]${ColorConsumer.blue} This patch already enabled")
                    return true
                }
                // Enables the patch at runtime and sets its config flag; Bukkit patches get their
                // event handlers registered now.
                Patches.enablePatch(patch)
                sender.sendMessage("${ColorConsumer.gray}[${ColorConsumer.green}Patches${ColorConsumer.gray}]${ColorConsumer.blue} Enabled patch ${patch.id}")
            }

            "state" -> {
                sender.sendMessage("${ColorConsumer.gray}[${ColorConsumer.green}Patches${ColorConsumer.gray}]${ColorConsumer.blue} ${enabledToString()}")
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
        // isArgsEmpty chooses between offering the three subcommands and completing the second
        // argument; state and unknown subcommands get an empty list.
        if (isArgsEmpty(args)) {
            complete.addAll(listOf(
                "info",
                "enable",
                "state"
            ))
        } else when (args[0]) {
            "info", "enable" -> {
                // Ids are only offered once a second argument exists.
                if (args.size < 2) return@onTabComplete complete
                complete.addAll(searchWithPrefix(args[1]))
            }
        }
        return complete
    }

    /**
     * Matches against every registered id, enabled or not; matching is case-sensitive, and an
     * empty prefix returns all ids.
     */
    private fun searchWithPrefix(prefix: String): List<String> {
        val list = ArrayList<String>()
        for (p in Patches.patches) {
            if (p.id.startsWith(prefix)) {
                list.add(p.id)
            }
        }
        return list
    }

    private fun searchPatch(id: String): IPatch? {
        return Patches.get(id)
    }

    private fun enabledToString(): String {
        // Filters the registry in its HashMap order, so the listed order is not fixed.
        val enabled = Patches.patches.filter { Patches.isPatchEnabled(it) }
        var list = ""
        enabled.forEach {
            // Each id is prefixed with a separator, e.g. ids A and B build ", A, B" with colour
            // codes around each id.
            list += ", ${ColorConsumer.green}${it.id}${ColorConsumer.reset}"
        }
        // replaceFirst drops only the leading separator, giving A, B; with none enabled the second
        // line is empty.
        return """
            Enabled patches(${enabled.size}):
            ${list.replaceFirst(", ", "")}
        """.trimIndent()
    }
}
