/*
 * Runs a player command that plays a named music entry either to the player or at the block under
 * their feet, replying with prefixed, localized chat messages. onCommand checks the argument
 * count, then whether CustomizationService.music is loaded, then that the sender is a Player, and
 * only then dispatches on the first argument; the second argument is the entry name looked up in
 * music. setup fills in the usage text that Bukkit shows when onCommand returns false.
 */
package cn.alravio.general.customization.commands

import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.utils.ColorConsumer
import cn.alravio.general.customization.CustomizationService
import org.bukkit.Location
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.entity.Player

class MusicCommand: ServiceCommand("gc-music") {
    override fun onCommand(
        sender: CommandSender,
        command: Command,
        label: String,
        args: Array<out String>
    ): Boolean {
        // Fewer than two arguments, such as "play" with no name, returns false so the usage text
        // is shown; this runs before the other checks, so even the console sees usage.
        if (args.size < 2) return false
        // A missing music service still counts as handled by returning true, so the sender gets
        // the error text rather than the usage text.
        if (CustomizationService.music == null) {
            sender.sendMessage(
                ColorConsumer.gray + "[" + ColorConsumer.green + "Music" + ColorConsumer.gray + "]" + ColorConsumer.reset + " " +
                        ColorConsumer.lang["custom.mus.error.notLoaded"]
            )
            return true
        }

        // Both subcommands need a player, either as the listener or for its location, so other
        // senders are answered here.
        if (sender !is Player) {
            sender.sendMessage(
                ColorConsumer.gray + "[" + ColorConsumer.green + "Music" + ColorConsumer.gray + "]" + ColorConsumer.reset + " " +
                        ColorConsumer.lang["custom.mus.cmdInfo.playerOnly"]
            )
            return true
        }

        // Any first argument other than "play" or "block" falls to else and returns false, showing
        // usage.
        return when(args[0]) {
            "play" -> {
                // An unknown name gives null, which skips also and reaches the not-found branch
                // after ?:; arguments after args[1] are ignored.
                CustomizationService.music!![args[1]]
                    ?.also {
                        // also returns the found entry, so the ?: run branch never runs once
                        // playback starts.
                        CustomizationService.music!!.playPlayer(sender, it)
                        sender.sendMessage(
                            ColorConsumer.gray + "[" + ColorConsumer.green + "Music" + ColorConsumer.gray + "]" + ColorConsumer.reset + " " +
                                    ColorConsumer.lang["custom.mus.cmdInfo.playing", mapOf("name" to args[1])]
                        )
                    } ?: run {
                    sender.sendMessage(
                        ColorConsumer.gray + "[" + ColorConsumer.green + "Music" + ColorConsumer.gray + "]" + ColorConsumer.reset + " " +
                                ColorConsumer.lang["custom.mus.error.notFound", mapOf("name" to args[1])]
                    )
                }

                true
            }
            "block" -> {
                CustomizationService.music!![args[1]]
                    ?.also {
                        // Block directly beneath the player
                        val loc = Location(sender.location.world, sender.location.x, sender.location.y - 1, sender.location.z)
                        val block = sender.location.world!!.getBlockAt(loc)

                        // Playback is refused over air, for example when the player stands on a
                        // ledge edge or jumps, but the command still returns true.
                        if (block.type.isAir) {
                            sender.sendMessage(
                                ColorConsumer.gray + "[" + ColorConsumer.green + "Music" + ColorConsumer.gray + "]" + ColorConsumer.reset + " " +
                                        ColorConsumer.lang["custom.mus.error.emptyBlock"]
                            )
                        } else {
                            CustomizationService.music!!.playBlock(block, it)
                            sender.sendMessage(
                                ColorConsumer.gray + "[" + ColorConsumer.green + "Music" + ColorConsumer.gray + "]" + ColorConsumer.reset + " " +
                                        ColorConsumer.lang["custom.mus.cmdInfo.playing", mapOf("name" to args[1])]
                            )
                        }
                    } ?: run {
                        sender.sendMessage(
                            ColorConsumer.gray + "[" + ColorConsumer.green + "Music" + ColorConsumer.gray + "]" + ColorConsumer.reset + " " +
                                    ColorConsumer.lang["custom.mus.error.notFound", mapOf("name" to args[1])]
                        )
                }

                true
            }
            else -> false
        }
    }

    override fun setup(command: PluginCommand) {
        // trimIndent strips the common indentation, so each usage line starts flush in chat.
        command.usage = """
            ${ColorConsumer.gray}[${ColorConsumer.green}Music${ColorConsumer.gray}]${ColorConsumer.reset} ${ColorConsumer.lang["global.command.usage"]}
            ${ColorConsumer.green}/music play   -   ${ColorConsumer.blue}${ColorConsumer.lang["custom.mus.cmd.play"]}
            ${ColorConsumer.green}/music block  -   ${ColorConsumer.blue}${ColorConsumer.lang["custom.mus.cmd.block"]}
        """.trimIndent()
    }
}
