// Stand-in for packetevents' PacketReceiveEvent: a packet from a player's client, its type and its
// fields in order, which the wrappers read.
package com.github.retrooper.packetevents.event;

import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.player.User;

public class PacketReceiveEvent extends PacketEvent {
    private final PacketType.Play.Client type;
    private final User user;
    private final Object[] fields;
    private boolean cancelled;

    public PacketReceiveEvent(PacketType.Play.Client type, User user, Object... fields) {
        this.type = type;
        this.user = user;
        this.fields = fields;
    }

    public PacketType.Play.Client getPacketType() { return type; }
    public User getUser() { return user; }
    public Object getField(int index) { return fields[index]; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
