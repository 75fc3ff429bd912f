// Stand-in for packetevents' plug-in message wrapper: the channel, then the payload.
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;

public class WrapperPlayClientPluginMessage {
    private final String channelName;
    private final byte[] data;

    public WrapperPlayClientPluginMessage(PacketReceiveEvent event) {
        channelName = (String) event.getField(0);
        data = (byte[]) event.getField(1);
    }

    public String getChannelName() { return channelName; }
    public byte[] getData() { return data; }
}
