// Stand-in for Bukkit's BossBar: a title, its players and whether it is visible.
package org.bukkit.boss;

import org.bukkit.entity.Player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BossBar {
    private final String title;
    private final BarColor color;
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private volatile boolean visible = true;

    /**
     * Drops the style, which Bukkit's bar keeps for getStyle.
     */
    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() { return title; }
    public BarColor getColor() { return color; }
    public List<Player> getPlayers() { return players; }

    public void addPlayer(Player player) {
        if (!players.contains(player)) players.add(player);
    }

    public void removeAll() {
        players.clear();
    }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
