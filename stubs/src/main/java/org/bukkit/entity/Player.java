// Stand-in for Bukkit's Player. One object per name for the whole run, so op status, granted
// nodes and the inventory stay across a quit and a later join.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Player extends HumanEntity {
    private final String name;
    private final UUID uuid;
    private final AttributeInstance maxHealth = new AttributeInstance(20.0);
    private volatile boolean online, sprinting, gliding;

    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = new Location(Bukkit.getServer().getWorld(), 0.5, 64, 0.5);
    }

    @Override
    protected String prefix() { return "[" + name + "] "; }

    public String getName() { return name; }
    public String getDisplayName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean value) { sprinting = value; }
    public boolean isGliding() { return gliding; }
    public void setGliding(boolean value) { gliding = value; }

    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }
}
