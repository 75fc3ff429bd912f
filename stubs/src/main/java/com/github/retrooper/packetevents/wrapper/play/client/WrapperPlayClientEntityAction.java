// Stand-in for packetevents' entity action wrapper.
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;

public class WrapperPlayClientEntityAction {
    public enum Action { START_SPRINTING, STOP_SPRINTING, START_FLYING_WITH_ELYTRA }

    private final Action action;

    public WrapperPlayClientEntityAction(PacketReceiveEvent event) {
        // Takes field 0; packetevents decodes the packet bytes.
        action = (Action) event.getField(0);
    }

    public Action getAction() { return action; }
}
