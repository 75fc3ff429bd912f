/*
 * Flags players who send a creative-inventory action while their Bukkit game mode is anything
 * other than creative, passing a violation amount of 5.0. The packet is not cancelled, so it still
 * goes on to the server.
 */
package cn.alravio.general.ac.check.impl.badpackets

import cn.alravio.general.ac.AntiCheat
import cn.alravio.general.ac.check.AbstractSubCheck
import cn.alravio.general.ac.extension.generalUser

import com.github.retrooper.packetevents.event.PacketReceiveEvent
import com.github.retrooper.packetevents.protocol.packettype.PacketType

import org.bukkit.GameMode

class BadPacketB(parent: BadPacket): AbstractSubCheck("B", parent) {
    override fun onPacketReceive(event: PacketReceiveEvent) {
        if(event.packetType == PacketType.Play.Client.CREATIVE_INVENTORY_ACTION) {
            val u = event.user.generalUser
            if(u.bukkit.gameMode != GameMode.CREATIVE) {
                AntiCheat.getUserData(u).notifyAndFlag(this, 5.0)
            }
        }
    }
}
