/*
 * Contract for a named service with init and shutdown hooks; its resources, dependencies and
 * commands default to empty.
 */
package cn.alravio.general.core.service

interface IService {
    val name: String

    fun init()
    fun shutdown()
    fun submitDisabledMetrics()

    val requiredResources: Array<String> get() = emptyArray()
    val dependencies: Array<String> get() = emptyArray()
    val serviceCommands: Array<ServiceCommand> get() = emptyArray()
}
