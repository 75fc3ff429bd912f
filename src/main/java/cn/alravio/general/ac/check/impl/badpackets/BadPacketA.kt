/*
 * Flags and drops client entity-action packets that ask for a sprint or elytra-glide state the
 * server already shows the player in. Only ENTITY_ACTION packets are examined and others pass
 * through untouched.
 */
package cn.alravio.general.ac.check.impl.badpackets

import cn.alravio.general.ac.AntiCheat
import cn.alravio.general.ac.check.AbstractSubCheck
import cn.alravio.general.ac.extension.generalUser

import com.github.retrooper.packetevents.event.PacketReceiveEvent
import com.github.retrooper.packetevents.protocol.packettype.PacketType
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientEntityAction

class BadPacketA(parent: BadPacket): AbstractSubCheck("A", parent) {
    override fun onPacketReceive(event: PacketReceiveEvent) {
        if (event.packetType == PacketType.Play.Client.ENTITY_ACTION) {
            val u = event.user.generalUser
            val player = u.bukkit
            val data = AntiCheat.getUserData(u)

            val packet = WrapperPlayClientEntityAction(event)

            // Action requests a state the player is already in
            if(
                packet.action == WrapperPlayClientEntityAction.Action.START_SPRINTING && player.isSprinting
                || packet.action == WrapperPlayClientEntityAction.Action.STOP_SPRINTING && !player.isSprinting
                || packet.action == WrapperPlayClientEntityAction.Action.START_FLYING_WITH_ELYTRA && player.isGliding
            ) {
                // Cancelling keeps the redundant action from being processed by the server, and
                // the flag is then raised through the player's anti-cheat data with no explicit
                // amount, unlike BadPacketB, which passes 5.0.
                event.isCancelled = true
                data.notifyAndFlag(this)
            }
        }
    }
}
