// Stand-in for packetevents' EventManager: listeners are called by priority, lowest first, and in
// registration order within a priority.
package com.github.retrooper.packetevents.event;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    private final List<PacketListenerAbstract> listeners = new CopyOnWriteArrayList<>();

    public PacketListenerAbstract registerListener(PacketListenerAbstract listener) {
        listeners.add(listener);
        return listener;
    }

    public void callEvent(PacketReceiveEvent event) {
        listeners.stream().sorted(Comparator.comparing(PacketListenerAbstract::getPriority))
                .forEach(l -> l.onPacketReceive(event));
    }
}
