// Stand-in for Bukkit's PermissionAttachment: the stand-in grants nodes on the sender itself.
package org.bukkit.permissions;

public class PermissionAttachment {
}
