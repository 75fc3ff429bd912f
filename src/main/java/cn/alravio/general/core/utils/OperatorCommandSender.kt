/*
 * Wraps a CommandSender so that it counts as operator and passes every permission check, while
 * messages, attachments, name and server calls go to the wrapped sender. Commands dispatched with
 * it therefore run with full rights but report back to the original sender.
 */
package cn.alravio.general.core.utils

import org.bukkit.Server
import org.bukkit.command.CommandSender
import org.bukkit.permissions.Permission
import org.bukkit.permissions.PermissionAttachment
import org.bukkit.permissions.PermissionAttachmentInfo
import org.bukkit.plugin.Plugin
import java.util.UUID

class OperatorCommandSender(private val origin: CommandSender) : CommandSender {
    override fun isOp() = true
    /**
     * Ignored, so the wrapper stays operator whatever is set.
     */
    override fun setOp(value: Boolean) {}

    /**
     * Every permission is reported both set and granted, regardless of what origin holds.
     */
    override fun isPermissionSet(name: String) = true
    override fun isPermissionSet(perm: Permission) = true

    override fun hasPermission(name: String) = true
    override fun hasPermission(perm: Permission) = true

    /**
     * Attachments are added to origin, so they change origin's permissions but not this wrapper's
     * checks, which stay true.
     */
    override fun addAttachment(plugin: Plugin, name: String, value: Boolean): PermissionAttachment =
        origin.addAttachment(plugin, name, value)

    override fun addAttachment(plugin: Plugin): PermissionAttachment = origin.addAttachment(plugin)

    override fun addAttachment(plugin: Plugin, name: String, value: Boolean, ticks: Int) =
        origin.addAttachment(plugin, name, value, ticks)

    override fun addAttachment(plugin: Plugin, ticks: Int) = origin.addAttachment(plugin, ticks)

    override fun removeAttachment(attachment: PermissionAttachment) = origin.removeAttachment(attachment)

    override fun recalculatePermissions() = origin.recalculatePermissions()

    /**
     * Reflects origin's real permissions, not the full set that hasPermission claims.
     */
    override fun getEffectivePermissions(): Set<PermissionAttachmentInfo> = origin.effectivePermissions

    override fun sendMessage(message: String) = origin.sendMessage(message)

    /**
     * Each message is passed separately through origin's vararg overload as a one-element array.
     */
    override fun sendMessage(vararg messages: String) {
        for (m in messages)
            origin.sendMessage(*arrayOf(m))
    }

    override fun sendMessage(sender: UUID?, message: String) = origin.sendMessage(sender, message)

    override fun sendMessage(sender: UUID?, vararg messages: String) {
        for (m in messages)
            origin.sendMessage(sender, *arrayOf(m))
    }

    override fun getServer(): Server = origin.server

    override fun getName(): String = origin.name

    override fun spigot(): CommandSender.Spigot = origin.spigot()
}
