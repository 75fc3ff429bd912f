/*
 * Base for packet-listening checks. Each check reads its thresholds and ban duration from its own
 * section of the anticheat config on every access, falling back to defaults when keys are absent,
 * and it owns a set of sub checks. initSubs registers the check itself with PacketEvents and then
 * initialises and registers each sub, so subs must be added before it is called.
 */
package cn.alravio.general.ac.check

import cn.alravio.general.ac.AntiCheat
import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.Messaging
import com.github.retrooper.packetevents.PacketEvents
import com.github.retrooper.packetevents.event.PacketEvent
import com.github.retrooper.packetevents.event.PacketListenerAbstract
import com.github.retrooper.packetevents.event.PacketListenerPriority
import com.github.retrooper.packetevents.event.PacketReceiveEvent
import com.github.retrooper.packetevents.event.PacketSendEvent
import org.bukkit.configuration.ConfigurationSection

abstract class AbstractCheck(
    open val name: String,
    packetPriority: PacketListenerPriority = PacketListenerPriority.HIGH
) : PacketListenerAbstract(packetPriority) {
    private val subs = hashMapOf<String, AbstractSubCheck>()

    open val config: ConfigurationSection
        get() = AntiCheat.config.getConfigurationSection("checks.$name") ?: throw NullPointerException("Configuration not found for check $name")

    val maxVl: Double
        get() = config.getDouble("vl.max", 999.0)

    val notifyVl: Double
        get() = config.getDouble("vl.notify", 100.0)

    val l2NotifyVl: Double
        get() = config.getDouble("vl.notify-l2", 200.0)

    val banDuration: String
        get() = config.getString("ban-duration", "30min")!!

    open fun init() {}

    fun initSubs() {
        PacketEvents.getAPI().eventManager.registerListener(this)
        subs.values.forEach {
            try {
                // Only subs whose parent is this same instance are accepted. A parent mismatch or
                // a throwing init is logged, and only that sub is skipped.
                if (it.parent != this)
                    throw IllegalArgumentException("Parent mismatched")
                it.init()
                PacketEvents.getAPI().eventManager.registerListener(it)
            } catch (t: Throwable) {
                GeneralCore.plugin.logger.warning("[AntiCheat] Unable to load sub check ${it.name} for $name")
                t.printStackTrace()
            }
        }
    }

    protected open fun addSub(sub: AbstractSubCheck) {
        subs[sub.name] = sub
    }

    fun notify(message: String) {
        Messaging.broadcastWithPermission(message, "general.service.ac.notify")
    }

    /**
     * These three packet callbacks forward unchanged to PacketListenerAbstract.
     */
    override fun onPacketReceive(event: PacketReceiveEvent) {
        super.onPacketReceive(event)
    }

    override fun onPacketSend(event: PacketSendEvent) {
        super.onPacketSend(event)
    }

    override fun onPacketEventExternal(event: PacketEvent) {
        super.onPacketEventExternal(event)
    }
}
