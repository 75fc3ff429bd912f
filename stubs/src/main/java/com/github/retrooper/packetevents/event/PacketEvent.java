// Stand-in for packetevents' PacketEvent.
package com.github.retrooper.packetevents.event;

public abstract class PacketEvent {
}
