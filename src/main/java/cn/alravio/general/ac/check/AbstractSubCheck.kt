/*
 * Check nested under a parent. It reads its config as a child section of the inherited one and
 * cannot hold sub checks of its own.
 */
package cn.alravio.general.ac.check

import com.github.retrooper.packetevents.event.PacketListenerPriority
import org.bukkit.configuration.ConfigurationSection

abstract class AbstractSubCheck(
    name: String,
    val parent: AbstractCheck,
    packetPriority: PacketListenerPriority = PacketListenerPriority.HIGH
) : AbstractCheck(name, packetPriority) {

    // Sub check names are qualified by their parent, e.g. "Parent[Sub]"
    override val name: String = parent.name + "[$name]"

    /**
     * Throws NullPointerException when that child section is missing.
     */
    override val config: ConfigurationSection
        get() = super.config.getConfigurationSection(name) ?: throw NullPointerException("Configuration not found for SubCheck $name")

    override fun addSub(sub: AbstractSubCheck) {
        throw UnsupportedOperationException("Add SubCheck in SubCheck not implemented")
    }
}
