/*
 * Reads build metadata from the git.properties resource bundled with the plugin and exposes the
 * commit, version and branch as properties.
 */
package cn.alravio.general.core.utils

import cn.alravio.general.core.GeneralCore
import java.util.Properties

object GitUtils {
    @JvmStatic
    val gitProperties = Properties()

    /**
     * Runs once on first access to the object; any missing key falls back to the default given in
     * its getter.
     */
    init {
        GeneralCore.plugin.getResource("git.properties").use { gitProperties.load(it) }
    }

    val abbrev: String
        get() = gitProperties.getProperty("git.commit.id.abbrev", "null")

    val buildVersion: String
        get() = gitProperties.getProperty("git.build.version", "unknown")

    val branch: String
        get() = gitProperties.getProperty("git.branch", "unknown")
}
