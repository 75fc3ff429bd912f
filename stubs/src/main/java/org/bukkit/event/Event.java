// Stand-in for Bukkit's Event.
package org.bukkit.event;

public abstract class Event {
    /**
     * One list is shared by every event type, while in Bukkit each event class keeps its own.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
