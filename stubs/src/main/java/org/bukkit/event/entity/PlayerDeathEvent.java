// Stand-in for Bukkit's PlayerDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Has no drops, experience or death message, unlike Bukkit's.
 */
public class PlayerDeathEvent extends Event {
    private final Player player;
    private boolean keepInventory;

    public PlayerDeathEvent(Player player, boolean keepInventory) {
        this.player = player;
        this.keepInventory = keepInventory;
    }

    public Player getEntity() { return player; }
    public boolean getKeepInventory() { return keepInventory; }
    public void setKeepInventory(boolean keep) { keepInventory = keep; }
}
