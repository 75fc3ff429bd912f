/*
 * Holds the plugin-wide state and the registry of enabled services. setupWith must run first,
 * since it fills the lateinit fields that every other method reads. registerService enables a
 * service only when the config flag services.<name> is true; it then checks dependencies, copies
 * resources, runs init, records the service and binds its commands. shutdown later stops each
 * recorded service and then the metrics.
 */
package cn.alravio.general.core

import org.bstats.bukkit.Metrics
import cn.alravio.general.core.data.DataManager
import cn.alravio.general.core.service.IService
import cn.alravio.general.core.user.UserManager
import org.bukkit.Bukkit
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.java.JavaPlugin

object GeneralCore {
    @JvmStatic
    val pluginId: Int
        get() = 19156

    lateinit var stackWalker: StackWalker
    lateinit var plugin: JavaPlugin
        private set

    lateinit var metrics: Metrics
        private set
    private lateinit var config: FileConfiguration

    lateinit var userManager: UserManager
        private set
    lateinit var dataManager: DataManager
        private set

    /**
     * Keyed by service name, so registering two services with one name keeps only the later one.
     */
    private val serviceMap = HashMap<String, IService>()

    fun setupWith(plugin: JavaPlugin) {
        this.plugin = plugin
        config = plugin.config

        // Class references are retained so that callerClass can name who requested a failing
        // registration.
        stackWalker = StackWalker.getInstance(setOf(StackWalker.Option.RETAIN_CLASS_REFERENCE))
        userManager = UserManager()
        dataManager = DataManager()

        plugin.logger.info("Loading metrics")
        metrics = Metrics(plugin, pluginId)
    }

    fun shutdown() {
        plugin.logger.info("Shutting down services...")
        // Each shutdown is caught separately, so one failing service does not stop the others or
        // the metrics shutdown.
        for (s in serviceMap.values) {
            try {
                s.shutdown()
            } catch (t: Throwable) {
                plugin.logger.warning("Unable to shutdown service ${s.name}")
                t.printStackTrace()
            }
        }

        plugin.logger.info("Shutting down metrics...")
        metrics.shutdown()
    }

    fun getGlobalValue(key: String, def: String = ""): String {
        // getString already falls back to def for a missing key; the elvis covers a null result,
        // so callers always get a non-null string.
        return config.getString(key, def) ?: def
    }

    fun getServices(): Collection<IService> {
        return serviceMap.values
    }

    fun registerService(service: IService) {
        if (config.getBoolean("services.${service.name}", false)) {
            try {
                // Check plugin dependencies
                for (dep in service.dependencies) {
                    val p: Plugin = Bukkit.getPluginManager().getPlugin(dep) ?: error("Service ${service.name} requires plugin $dep, but not found")
                    check(p.isEnabled) { "Service ${service.name} requires plugin $dep, but not enabled" }
                }

                // Save required resources
                for (res in service.requiredResources) {
                    // With replace set to false an existing file is kept; for example, service
                    // Advanced with config.yml saves advanced/config.yml.
                    plugin.saveResource("${service.name.lowercase()}/$res", false)
                }

                service.init()

                // The service is recorded only after init returns, so a service whose init throws
                // is neither listed nor shut down.
                serviceMap[service.name] = service
                for (c in service.serviceCommands) {
                    val pc = Bukkit.getPluginCommand(c.name)
                    if (pc == null) {
                        plugin.logger.warning("Command ${c.name} not found (Service ${service.name})")
                        continue
                    }
                    pc.setExecutor(c)
                    pc.setTabCompleter(c)
                    c.setup(pc)
                }
                plugin.logger.info("Registered service ${service.name}")
            } catch (t: Throwable) {
                plugin.logger.warning("Unable to register service ${service.name}, requested by ${stackWalker.callerClass}")
                t.printStackTrace()
            }
        } else {
            service.submitDisabledMetrics()
            plugin.logger.info("Disabled service ${service.name}")
        }
    }

    fun getService(name: String): IService? {
        return serviceMap[name]
    }
}
