// Stand-in for packetevents' entry point: one API object for the stand-in server.
package com.github.retrooper.packetevents;

public final class PacketEvents {
    private static final PacketEventsAPI API = new PacketEventsAPI();

    private PacketEvents() {}

    public static PacketEventsAPI getAPI() {
        return API;
    }
}
