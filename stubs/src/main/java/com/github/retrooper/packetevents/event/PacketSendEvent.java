// Stand-in for packetevents' PacketSendEvent; the stand-in sends none.
package com.github.retrooper.packetevents.event;

public class PacketSendEvent extends PacketEvent {
}
