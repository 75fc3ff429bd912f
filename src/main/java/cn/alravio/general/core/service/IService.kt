package cn.alravio.general.core.service

interface IService {
    val name: String

    fun init()
    fun shutdown()
    fun submitDisabledMetrics()

    /**
     * By default a service needs no resources or dependencies and adds no commands.
     */
    fun getRequiredResources() = emptyArray<String>()
    fun getDependencies() = emptyArray<String>()
    fun getServiceCommands() = emptyArray<ServiceCommand>()
}
