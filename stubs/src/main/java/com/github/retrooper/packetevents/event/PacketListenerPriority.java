// Stand-in for packetevents' PacketListenerPriority.
package com.github.retrooper.packetevents.event;

public enum PacketListenerPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
