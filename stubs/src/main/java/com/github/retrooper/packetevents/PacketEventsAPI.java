// Stand-in for packetevents' API object.
package com.github.retrooper.packetevents;

import com.github.retrooper.packetevents.event.EventManager;

public class PacketEventsAPI {
    private final EventManager eventManager = new EventManager();

    public EventManager getEventManager() {
        return eventManager;
    }
}
