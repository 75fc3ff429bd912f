package cn.alravio.general.advanced

import cn.alravio.general.advanced.script.ScriptManager
import cn.alravio.general.core.service.IService
import java.io.File

/**
 * All lifecycle hooks are empty, so enabling this service only adds it to the service map.
 */
object Advanced : IService {
    override val name = "Advanced"

    lateinit var scriptFolder: File
        private set

    var scriptManager: ScriptManager? = null
        private set

    override fun init() {
    }

    override fun shutdown() {
    }

    override fun submitDisabledMetrics() {
    }
}
