/*
 * Service entry point that loads the anticheat configuration, enables each built-in check whose
 * state flag is set, hooks a packet listener and reports usage metrics. Enabled checks are stored
 * by name and can be looked up by name or by exact class. Per-player violation data is created on
 * first request and attached to the User. Checks can only be found after init has filled the map.
 */
package cn.alravio.general.ac

import cn.alravio.general.ac.check.AbstractCheck
import cn.alravio.general.ac.check.impl.badpackets.BadPacket
import cn.alravio.general.ac.commands.ACCommand
import cn.alravio.general.ac.misc.UDPacketHandler
import cn.alravio.general.core.GeneralCore
import org.bstats.charts.SimplePie
import cn.alravio.general.core.service.IService
import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.core.user.User
import com.github.retrooper.packetevents.PacketEvents
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.configuration.file.YamlConfiguration
import java.io.File

@Suppress("unused")
object AntiCheat : IService {
    override val name: String = "AntiCheat"
    lateinit var config: FileConfiguration
        private set

    private val checks = hashMapOf<String, AbstractCheck>()

    override fun init() {
        config = YamlConfiguration.loadConfiguration(File(GeneralCore.plugin.dataFolder, "anticheat/ac-config.yml"))

        arrayOf<AbstractCheck>(
            BadPacket()
        ).forEach {
            // A failing check is logged and skipped, so the remaining checks and the packet
            // listener are still registered.
            try {
                registerCheck(it)
            } catch (t: Throwable) {
                GeneralCore.plugin.logger.warning("[AntiCheat] Unable to register check ${it.name}")
                t.printStackTrace()
            }
        }
        PacketEvents.getAPI().eventManager.registerListener(UDPacketHandler())

        GeneralCore.metrics.addCustomChart(SimplePie("anticheat_servers") { "true" })
    }

    override fun shutdown() {

    }

    override fun submitDisabledMetrics() {
        GeneralCore.metrics.addCustomChart(SimplePie("anticheat_servers") { "false" })
    }

    override val requiredResources: Array<String>
        get() = arrayOf("ac-config.yml")

    override val dependencies: Array<String>
        get() = arrayOf("packetevents")

    override val serviceCommands: Array<ServiceCommand>
        get() = arrayOf(ACCommand())

    private fun registerCheck(check: AbstractCheck) {
        try {
            // getBoolean yields false for a missing key, so a check with no state entry stays
            // disabled. init and initSubs run before the check is stored, so a check that throws
            // in either of them is never added.
            if (config.getBoolean("checks.${check.name}.state")) {
                check.init()
                check.initSubs()
                checks[check.name] = check
            }
        } catch (t: Throwable) {
            throw RuntimeException(t)
        }
    }

    fun getCheck(name: String): AbstractCheck? {
        return checks[name]
    }

    fun getCheck(clazz: Class<out AbstractCheck>): AbstractCheck? {
        // Classes are compared exactly, so a subclass of clazz does not match. Sub checks are
        // never stored here; only checks passed to registerCheck are.
        return checks.values.find { it.javaClass == clazz }
    }

    fun getUserData(user: User): ACUserData {
        return if (user.hasDataType(ACUserData::class.java)) {
            user.getData(ACUserData::class.java)!!
        } else {
            val ud = ACUserData(user)
            user.addData(ud)
            ud
        }
    }
}
