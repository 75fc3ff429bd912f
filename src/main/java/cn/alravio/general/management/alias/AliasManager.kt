/*
 * Loads every top-level key of alias.yml as an AliasCommand and registers itself as a listener, so
 * console and player commands are checked against the aliases before the server handles them. Both
 * command events go through processCommand, which cancels the event when the name is an alias. Tab
 * completion offers the alias names that the sender may use.
 */
package cn.alravio.general.management.alias

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.FuckKt
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerCommandPreprocessEvent
import org.bukkit.event.server.ServerCommandEvent
import org.bukkit.event.server.TabCompleteEvent

class AliasManager(private val config: FileConfiguration) : Listener {
    private val commands = HashMap<String, AliasCommand>()

    init {
        for (k in config.getKeys(false)) {
            // Keys are lowercased, so two keys that differ only in case leave just the later one
            // in the map.
            commands[k.lowercase()] = AliasCommand(k.lowercase(), config.getConfigurationSection(k)!!)
        }

        GeneralCore.plugin.logger.info("[Manager][Alias] Registered ${commands.size} commands")

        // Registering in the constructor means that building an instance starts event handling at
        // once.
        Bukkit.getPluginManager().registerEvents(this, GeneralCore.plugin)
    }

    @EventHandler
    fun onServerCommand(e: ServerCommandEvent) {
        val sender = e.sender
        val command = e.command

        // Only an alias cancels, so a command another listener cancelled stays cancelled.
        if (processCommand(sender, command)) e.isCancelled = true
    }

    @EventHandler
    fun onPlayerCommandPreprocess(e: PlayerCommandPreprocessEvent) {
        val sender: CommandSender = e.player
        val message = e.message

        if (processCommand(sender, message)) e.isCancelled = true
    }

    private fun processCommand(sender: CommandSender, command: String): Boolean {
        val raw = command.removePrefix("/")
        val name = raw.split(" ")[0].lowercase()
        val args = FuckKt.toArrayList(raw.split(" ").drop(1))
        // The appended empty string is why args.size - 1 below counts the typed arguments: /heal
        // Bob gives the name heal, args [Bob, ""] and a count of 1 to compare with minArgs.
        args.add("")

        if (commands.containsKey(name)) {
            val alias = commands[name]!!

            if (args.size - 1 < alias.minArgs) {
                sender.sendMessage(alias.usage)
                // Returning true still cancels the event, so a call with too few arguments only
                // shows the usage text.
                return true
            }

            alias.exec(sender, args.toTypedArray())
            return true
        }

        return false
    }

    @EventHandler
    fun onTabComplete(e: TabCompleteEvent) {
        val complete = ArrayList<String>()
        val buffer = e.buffer
        val parts = buffer.removePrefix("/").split(" ")

        // Names are offered only while the first word is typed without a space. The keys are
        // lowercase and startsWith is case-sensitive, so /He does not match heal.
        if (parts.size == 1 && parts[0] != "") {
            for (n in commands.keys) {
                if (n.startsWith(parts[0])) {
                    // An alias without a permission may be used by anyone.
                    if (commands[n]!!.permission == "" || e.sender.hasPermission(commands[n]!!.permission)) {
                        complete.add(n)
                    }
                }
            }
        }

        e.completions.addAll(complete)
    }
}
