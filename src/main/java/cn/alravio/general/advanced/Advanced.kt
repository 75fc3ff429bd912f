package cn.alravio.general.advanced

import cn.alravio.general.core.service.IService

/**
 * All lifecycle hooks are empty, so enabling this service only adds it to the service map.
 */
object Advanced : IService {
    override val name = "Advanced"

    override fun init() {
    }

    override fun shutdown() {
    }

    override fun submitDisabledMetrics() {
    }
}
