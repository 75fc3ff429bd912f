// Stand-in for packetevents' PacketType: the client packets the stand-in sends.
package com.github.retrooper.packetevents.protocol.packettype;

public final class PacketType {
    public static final class Play {
        public enum Client { PLUGIN_MESSAGE, ENTITY_ACTION, CREATIVE_INVENTORY_ACTION }
    }
}
