/*
 * Registers the core service, which has no setup or teardown of its own and only contributes the
 * main general command to command binding.
 */
package cn.alravio.general.core

import cn.alravio.general.core.commands.MainCommand
import cn.alravio.general.core.service.IService
import cn.alravio.general.core.service.ServiceCommand

object CoreService : IService {
    override val name: String
        get() = "Core"

    override fun init() {

    }

    override fun shutdown() {

    }

    override fun submitDisabledMetrics() {
    }

    override val serviceCommands: Array<ServiceCommand>
        get() = arrayOf(MainCommand())
}
