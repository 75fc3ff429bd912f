// Stand-in for Bukkit's Entity: something with a location.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.BaseSender;

public abstract class Entity extends BaseSender {
    protected volatile Location location;

    public Location getLocation() { return location; }
    public void teleport(Location location) { this.location = location; }
}
