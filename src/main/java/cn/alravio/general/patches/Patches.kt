/*
 * Keeps a registry of known patches plus the subset enabled, with enabled flags stored in a YAML
 * file under the plugin data folder. init loads that file first, then registers the built-in
 * patches; registering a patch whose flag is true enables it at once. Enabling sets the flag in
 * the loaded config and, for Bukkit patches, registers their listeners. shutdown saves the config
 * so flags set at runtime persist.
 */
package cn.alravio.general.patches

import cn.alravio.general.core.GeneralCore
import org.bstats.charts.SimplePie
import cn.alravio.general.core.service.IService
import cn.alravio.general.core.service.ServiceCommand
import cn.alravio.general.patches.commands.PatchesCommand
import cn.alravio.general.patches.patches.creative.MC193925
import cn.alravio.general.patches.patches.generic.MC182791
import cn.alravio.general.patches.patches.generic.MC264304
import java.io.File
import org.bukkit.Bukkit
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.configuration.file.YamlConfiguration

object Patches : IService {
    override val name: String = "Patches"
    override val dependencies: Array<String>
        get() = arrayOf("packetevents")
    override val requiredResources: Array<String>
        get() = arrayOf("patches.yml")
    override val serviceCommands: Array<ServiceCommand>
        get() = arrayOf(
            PatchesCommand()
        )

    /**
     * Assigned only in init, so calling registerPatch or enablePatch before init throws because
     * the property is uninitialized.
     */
    private lateinit var config: FileConfiguration
    private val registry = HashMap<String, IPatch>()
    private val enabledPatches: MutableMap<String, IPatch> = HashMap()

    /**
     * This is a live view of the registry's values, not a copy, and HashMap iteration order is
     * unspecified.
     */
    val patches: MutableCollection<IPatch>
        get() = registry.values

    override fun init() {
        // Loaded before any registration because registerPatch reads each patch's enabled flag
        // from it.
        config = YamlConfiguration.loadConfiguration(File(GeneralCore.plugin.dataFolder, "patches/patches.yml"))

        for (i in arrayOf<IPatch>(
            MC193925()
        )) registerPatch(i)

        for (i in arrayOf<IBukkitPatch>(
            MC182791(),
            MC264304()
        )) registerPatch(i)

        GeneralCore.plugin.logger.info("[Patches] Registered " + registry.size + " patches, enabled " + enabledPatches.size)

        // Enabled
        GeneralCore.metrics.addCustomChart(SimplePie("patches_servers") { "true" })
    }

    override fun shutdown() {
        // save config
        config.save(File(GeneralCore.plugin.dataFolder, "patches/patches.yml"))
    }

    override fun submitDisabledMetrics() {
        // Disabled
        GeneralCore.metrics.addCustomChart(SimplePie("patches_servers") { "false" })
    }

    fun registerPatch(patch: IPatch) {
        // A duplicate id is ignored, so the first patch registered under it is kept.
        if (registry.containsKey(patch.id)) return
        registry[patch.id] = patch
        // The key is the type name then the id, e.g. type Generic and id X give Generic.X; a
        // missing key counts as false.
        if (config.getBoolean("${patch.type.name}.${patch.id}", false))
            enablePatch(patch)
    }

    fun enablePatch(patch: IPatch) {
        // Writes only to the in-memory config; shutdown saves it to disk.
        config["${patch.type.name}.${patch.id}"] = true
        enabledPatches[patch.id] = patch
        if (patch is IBukkitPatch)
            Bukkit.getPluginManager().registerEvents(patch, GeneralCore.plugin)
    }

    fun isPatchEnabled(id: String): Boolean {
        return enabledPatches.containsKey(id)
    }

    fun isPatchEnabled(patch: IPatch): Boolean {
        return isPatchEnabled(patch.id)
    }

    fun get(id: String): IPatch? {
        return registry[id]
    }
}
