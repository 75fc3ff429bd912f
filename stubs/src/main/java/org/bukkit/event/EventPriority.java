// Stand-in for Bukkit's EventPriority: the stand-in calls handlers in registration order.
package org.bukkit.event;

public enum EventPriority {
    NORMAL
}
