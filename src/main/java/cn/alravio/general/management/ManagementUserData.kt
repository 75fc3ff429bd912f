/*
 * Holds a user's login and last-quit timestamps in epoch milliseconds and formats them with one
 * shared pattern that includes the time zone.
 */
package cn.alravio.general.management

import cn.alravio.general.core.service.IService
import cn.alravio.general.core.user.IUserDataElement
import cn.alravio.general.core.user.User
import java.text.SimpleDateFormat
import java.util.Date

class ManagementUserData(override val user: User) : IUserDataElement {
    override val service: IService
        get() = Management

    var loginTime = 0L
    var lastQuit = 0L

    val formattedLoginTime: String
        get() = formatter.format(Date(loginTime))
    /**
     * Zero means no quit was stored; the login time has no such check, and a zero login time
     * prints as the epoch.
     */
    val formattedLastQuit: String
        get() = if (lastQuit == 0L) {
            "Not recorded"
        } else {
            formatter.format(lastQuit)
        }

    companion object {
        @JvmStatic
        val formatter = SimpleDateFormat("dd-MM-yyyy HH:mm:ss z")
    }
}
