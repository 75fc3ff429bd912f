// Stand-in: what the console and the players share as senders. A sender holds a node when it is op
// or was granted it; what it receives is printed, one line each, without colour codes.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseSender implements CommandSender {
    private volatile boolean op;
    private final Set<String> granted = ConcurrentHashMap.newKeySet();

    /** How a printed line begins, such as "[Alice] ". */
    protected abstract String prefix();

    public boolean isOp() { return op; }
    public void setOp(boolean value) { op = value; }
    public boolean isPermissionSet(String name) { return granted.contains(name); }
    public boolean isPermissionSet(Permission perm) { return isPermissionSet(perm.getName()); }
    /**
     * An op holds every node here, even one set false, while in Bukkit an op lacks a node set
     * false or one whose default is false.
     */
    public boolean hasPermission(String name) { return op || granted.contains(name); }
    public boolean hasPermission(Permission perm) { return hasPermission(perm.getName()); }

    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        if (value) granted.add(name);
        else granted.remove(name);
        return new PermissionAttachment();
    }

    public PermissionAttachment addAttachment(Plugin plugin) { return new PermissionAttachment(); }
    /**
     * The ticks are ignored and the grant never expires, unlike Bukkit, which drops it after that
     * many ticks.
     */
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks) { return addAttachment(plugin, name, value); }
    public PermissionAttachment addAttachment(Plugin plugin, int ticks) { return addAttachment(plugin); }
    public void removeAttachment(PermissionAttachment attachment) {}
    public void recalculatePermissions() {}

    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Set<PermissionAttachmentInfo> set = new HashSet<>();
        for (String g : granted) set.add(new PermissionAttachmentInfo(g, true));
        return set;
    }

    public void sendMessage(String message) {
        for (String line : ChatColor.stripColor(message).split("\n", -1)) Bukkit.getServer().print(prefix() + line);
    }

    public void sendMessage(String... messages) {
        for (String m : messages) sendMessage(m);
    }

    public void sendMessage(UUID sender, String message) { sendMessage(message); }
    public void sendMessage(UUID sender, String... messages) { sendMessage(messages); }
    public Server getServer() { return Bukkit.getServer(); }
    public Spigot spigot() { return new Spigot(); }
}
