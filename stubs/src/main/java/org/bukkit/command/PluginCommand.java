// Stand-in for Bukkit's PluginCommand: a command declared in plugin.yml. An executor that returns
// false gets its usage sent back, line by line.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

public class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, List<String> aliases, String usage, Plugin plugin) {
        super(name, aliases, usage);
        this.plugin = plugin;
    }

    public Plugin getPlugin() { return plugin; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /**
     * No plugin-enabled or permission check and no result, unlike Bukkit's, which tests the
     * command's permission first and returns a boolean.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if (executor != null && executor.onCommand(sender, this, label, args)) return;
        if (getUsage() != null && !getUsage().isEmpty())
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        List<String> list = completer == null ? null : completer.onTabComplete(sender, this, label, args);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
