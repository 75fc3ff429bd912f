/*
 * Wraps an online player and holds at most one data element per concrete class, accepted only when
 * its service is registered.
 */
package cn.alravio.general.core.user

import cn.alravio.general.core.GeneralCore
import org.bukkit.Location
import org.bukkit.entity.Player
import java.util.HashMap

class User(bukkit: Player) {
    var bukkit = bukkit
        internal set
    private val dataElements = HashMap<Class<out IUserDataElement>, IUserDataElement>()
    val uuid: String = bukkit.uniqueId.toString()

    fun getLocation(): Location {
        return bukkit.location
    }

    fun addData(element: IUserDataElement) {
        if (GeneralCore.getService(element.service.name) == null) throw UnsupportedOperationException("Service ${element.service.name} not registered")

        // Keyed by the runtime class, so getData needs that exact class, not a supertype; a second
        // element of the same class replaces the first.
        dataElements[element::class.java] = element
    }

    @Suppress("UNCHECKED_CAST")
    fun <T: IUserDataElement> getData(clazz: Class<out T>): T? {
        return dataElements[clazz] as T?
    }

    fun hasDataType(clazz: Class<out IUserDataElement>): Boolean {
        return dataElements.containsKey(clazz)
    }

    fun checkPermission(name: String): Boolean {
        return bukkit.hasPermission(name)
    }
}
