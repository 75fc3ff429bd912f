/*
 * Patch type whose event handlers Patches registers with Bukkit when it is enabled.
 */
package cn.alravio.general.patches

import org.bukkit.event.Listener

interface IBukkitPatch : IPatch, Listener
