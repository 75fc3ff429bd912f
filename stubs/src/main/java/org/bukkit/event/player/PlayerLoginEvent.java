// Stand-in for Bukkit's PlayerLoginEvent: a refused login is kicked with its message.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Lacks disallow, allow and the player's address, unlike Bukkit's.
 */
public class PlayerLoginEvent extends PlayerEvent {
    public enum Result { ALLOWED, KICK_FULL, KICK_BANNED, KICK_WHITELIST, KICK_OTHER }

    private Result result = Result.ALLOWED;
    private String kickMessage = "";

    public PlayerLoginEvent(Player player) {
        super(player);
    }

    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }
    public String getKickMessage() { return kickMessage; }
    public void setKickMessage(String message) { kickMessage = message; }
}
