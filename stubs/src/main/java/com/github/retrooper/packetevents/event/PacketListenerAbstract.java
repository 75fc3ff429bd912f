// Stand-in for packetevents' PacketListenerAbstract.
package com.github.retrooper.packetevents.event;

public abstract class PacketListenerAbstract {
    private final PacketListenerPriority priority;

    /**
     * Priority is required here, while the library's no-argument constructor defaults to NORMAL.
     */
    protected PacketListenerAbstract(PacketListenerPriority priority) {
        this.priority = priority;
    }

    public PacketListenerPriority getPriority() { return priority; }

    public void onPacketReceive(PacketReceiveEvent event) {}
    public void onPacketSend(PacketSendEvent event) {}
    public void onPacketEventExternal(PacketEvent event) {}
}
