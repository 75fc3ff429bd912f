// Stand-in for Bukkit's PermissionAttachment.
package org.bukkit.permissions;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Plugin plugin;
    private final CommandSender holder;

    public PermissionAttachment(Plugin plugin, CommandSender holder) {
        this.plugin = plugin;
        this.holder = holder;
    }

    public Plugin getPlugin() { return plugin; }
    public CommandSender getPermissible() { return holder; }
}
