/*
 * Tracks one player's violation levels for each check and turns them into consequences. flag adds
 * to a check's total and runs the configured ban command once the total reaches the maximum.
 * notifyAndFlag also broadcasts alerts at two thresholds, and setback also cancels the move event.
 * Each entry point returns without effect for users who hold the bypass permission. A sub check
 * keeps its own total, but its thresholds are read from its parent.
 */
package cn.alravio.general.ac

import cn.alravio.general.ac.check.AbstractCheck
import cn.alravio.general.ac.check.AbstractSubCheck
import cn.alravio.general.core.service.IService
import cn.alravio.general.core.user.IUserDataElement
import cn.alravio.general.core.user.User
import cn.alravio.general.core.utils.ColorConsumer
import cn.alravio.general.core.utils.Messaging
import org.bukkit.event.player.PlayerMoveEvent

class ACUserData(override val user: User) : ColorConsumer(), IUserDataElement {
    private val vlMap = hashMapOf<AbstractCheck, Double>()
    var clientBrand: String = "vanilla(uncaught)"

    override val service: IService
        get() = AntiCheat

    fun checkPermission(): Boolean {
        return user.checkPermission("general.service.ac.bypass")
    }

    /**
     * 设置Flag并选择性发送通知
     */
    fun setback(check: AbstractCheck, vl: Double, event: PlayerMoveEvent, notify: Boolean = false) {
        if (checkPermission()) return
        // The event is cancelled before flagging, so the move is rejected even when flag goes on
        // to trigger the ban command.
        event.isCancelled = true
        if (notify)
            notifyAndFlag(check, vl)
        else
            flag(check, vl)
    }

    /**
     * 发送通知并Flag
     */
    fun notifyAndFlag(check: AbstractCheck, vl: Double = 1.0) {
        if (checkPermission()) return
        flag(check, vl)
        val current = vlMap[check] ?: 0.0
        val notifyVl = if (check is AbstractSubCheck) check.parent.notifyVl else check.notifyVl
            val l2 = if (check is AbstractSubCheck) check.parent.l2NotifyVl else check.l2NotifyVl
        // Level 2 is tested first so that the higher threshold wins. With the defaults of 100 and
        // 200, a total of 150 sends the plain alert and a total of 250 sends the Level 2 one. A
        // total below notifyVl sends nothing.
        if (current >= l2) {
            Messaging.broadcastWithPermission("${gray}[${green}AntiCheat${gray}]$reset Player ${user.bukkit.displayName}$reset flagged (Level 2) with check ${check.name}, vl ${vlMap[check] ?: 0.0}",
                "general.service.ac.notify")
        } else if (current >= notifyVl) {
            Messaging.broadcastWithPermission("${gray}[${green}AntiCheat${gray}]$reset Player ${user.bukkit.displayName}$reset flagged with check ${check.name}, vl ${vlMap[check] ?: 0.0}",
                "general.service.ac.notify")
        }
    }

    /**
     * 增加Flag
     */
    fun flag(check: AbstractCheck, vl: Double = 1.0) {
        if (checkPermission()) return
        vlMap[check] = (vlMap[check] ?: 0.0) + vl
        // With the default maximum of 999, a total of 999 or more runs the command. In that
        // command, %player is replaced by the account name and %duration by the check's ban
        // duration.
        if (vlMap[check]!! >= if (check is AbstractSubCheck) check.parent.maxVl else check.maxVl) {
            Messaging.exec(AntiCheat.config.getString("operation.ban-command",
                "ban %player %duration ${gray}[${green}AntiCheat${gray}]${red} UNFAIR ADVANTAGE")!!
                .replace("%player", user.bukkit.name).replace("%duration", if (check is AbstractSubCheck) check.parent.banDuration else check.banDuration))
        }
    }

    fun getTotalVl(): Double = vlMap.values.sum()
}
