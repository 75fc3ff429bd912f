// Stand-in for Bukkit's ServerListPingEvent: what a server list is shown.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.util.CachedServerIcon;

/**
 * Holds no address or player count, unlike Bukkit's.
 */
public class ServerListPingEvent extends Event {
    private String motd;
    private int maxPlayers;
    private CachedServerIcon icon;

    public ServerListPingEvent(String motd, int maxPlayers) {
        this.motd = motd;
        this.maxPlayers = maxPlayers;
    }

    public String getMotd() { return motd; }
    public void setMotd(String motd) { this.motd = motd; }
    public int getMaxPlayers() { return maxPlayers; }
    public void setMaxPlayers(int max) { maxPlayers = max; }
    public CachedServerIcon getServerIcon() { return icon; }
    public void setServerIcon(CachedServerIcon icon) { this.icon = icon; }
}
