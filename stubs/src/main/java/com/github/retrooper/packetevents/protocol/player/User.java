// Stand-in for packetevents' User: a connection's player.
package com.github.retrooper.packetevents.protocol.player;

import java.util.UUID;

public class User {
    private final UUID uuid;
    private final String name;

    public User(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() { return uuid; }
    public String getName() { return name; }
}
