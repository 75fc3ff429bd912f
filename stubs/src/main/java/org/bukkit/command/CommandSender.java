// Stand-in for Bukkit's CommandSender: who sends a command and receives its messages.
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

import java.util.Set;
import java.util.UUID;

public interface CommandSender {
    boolean isOp();
    void setOp(boolean value);
    boolean isPermissionSet(String name);
    boolean isPermissionSet(Permission perm);
    boolean hasPermission(String name);
    boolean hasPermission(Permission perm);
    PermissionAttachment addAttachment(Plugin plugin, String name, boolean value);
    PermissionAttachment addAttachment(Plugin plugin);
    PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks);
    PermissionAttachment addAttachment(Plugin plugin, int ticks);
    void removeAttachment(PermissionAttachment attachment);
    void recalculatePermissions();
    Set<PermissionAttachmentInfo> getEffectivePermissions();
    void sendMessage(String message);
    void sendMessage(String... messages);
    void sendMessage(UUID sender, String message);
    void sendMessage(UUID sender, String... messages);
    Server getServer();
    String getName();
    Spigot spigot();

    /**
     * Empty here, while Bukkit's Spigot class carries sendMessage methods for chat components.
     */
    class Spigot {
    }
}
