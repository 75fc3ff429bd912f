// Stand-in for Bukkit's HandlerList: the stand-in keeps one list for every event type.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
    public void unregister(Listener listener) {
        Bukkit.getPluginManager().unregisterEvents(listener);
    }
}
