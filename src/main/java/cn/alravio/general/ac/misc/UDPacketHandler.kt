/*
 * Records each client's self-reported brand from plugin messages on the brand channel into its
 * anti-cheat data, listening at highest priority. The modern channel name matches
 * case-insensitively, while the legacy one must match exactly. Other packets and channels return
 * early, and the packet is never cancelled.
 */
package cn.alravio.general.ac.misc

import cn.alravio.general.ac.AntiCheat
import cn.alravio.general.ac.extension.generalUser

import com.github.retrooper.packetevents.event.PacketListenerAbstract
import com.github.retrooper.packetevents.event.PacketListenerPriority
import com.github.retrooper.packetevents.event.PacketReceiveEvent
import com.github.retrooper.packetevents.protocol.packettype.PacketType
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPluginMessage

import kotlin.text.Charsets

class UDPacketHandler: PacketListenerAbstract(PacketListenerPriority.HIGHEST) {
    override fun onPacketReceive(event: PacketReceiveEvent) {
        if(event.packetType != PacketType.Play.Client.PLUGIN_MESSAGE)
            return

        val packet = WrapperPlayClientPluginMessage(event)
        if(!packet.channelName.equals("minecraft:brand", true)
            && !packet.channelName.equals("MC|Brand"))
            return

        val data = packet.data

        val ac = AntiCheat.getUserData(event.user.generalUser)

        // Empty or over-64-byte payloads store a placeholder carrying the size, so 100 bytes gives
        // LargeBrandPacket(100); any other payload is decoded as UTF-8.
        if(data.size > 64 || data.size == 0)
            ac.clientBrand = "LargeBrandPacket(${data.size})"
        else ac.clientBrand = String(data, Charsets.UTF_8)
    }
}
