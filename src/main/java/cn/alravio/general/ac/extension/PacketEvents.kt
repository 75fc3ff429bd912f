/*
 * Resolves a PacketEvents user to its core user through the online Bukkit player with that UUID,
 * throwing if none is found.
 */
package cn.alravio.general.ac.extension

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.user.User as GeneralUser

import com.github.retrooper.packetevents.protocol.player.User

import org.bukkit.Bukkit

val User.generalUser: GeneralUser get()
    = GeneralCore.userManager.get(Bukkit.getPlayer(uuid)!!)
