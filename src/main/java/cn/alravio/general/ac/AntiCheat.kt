package cn.alravio.general.ac

import cn.alravio.general.ac.check.AbstractCheck
import cn.alravio.general.ac.commands.ACCommand
import cn.alravio.general.ac.misc.UDPacketHandler
import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.bstats.Metrics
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
        ).forEach {
            try {
                registerCheck(it)
            } catch (t: Throwable) {
                GeneralCore.plugin.logger.warning("[AntiCheat] Unable to register check ${it.name}")
                t.printStackTrace()
            }
        }
        PacketEvents.getAPI().eventManager.registerListener(UDPacketHandler())

        GeneralCore.metrics.addCustomChart(Metrics.SimplePie("anticheat_servers") { "true" })
    }

    override fun shutdown() {

    }

    override fun submitDisabledMetrics() {
        GeneralCore.metrics.addCustomChart(Metrics.SimplePie("anticheat_servers") { "false" })
    }

    override fun getRequiredResources(): Array<String> {
        return arrayOf("ac-config.yml")
    }

    override fun getDependencies(): Array<String> {
        return arrayOf("packetevents")
    }

    override fun getServiceCommands(): Array<ServiceCommand> {
        return arrayOf(ACCommand())
    }

    private fun registerCheck(check: AbstractCheck) {
        try {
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
