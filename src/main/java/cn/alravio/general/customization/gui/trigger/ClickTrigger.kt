/*
 * Turns a config section into click actions and runs them for a clicking player. Each child
 * section names an action kind, which is a player-run or console-run command, and a click type.
 * The action is then filed into a left-click or right-click list. onLeftClick and onRightClick go
 * through their list in config order. Each action does not run its command at once: it schedules a
 * task with the plugin's scheduler, and the command runs in that task.
 */
package cn.alravio.general.customization.gui.trigger

import cn.alravio.general.core.GeneralCore
import org.bukkit.Bukkit
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.entity.Player
import org.bukkit.scheduler.BukkitRunnable

class ClickTrigger(private val cfg: ConfigurationSection) {
    private val leftClick = ArrayList<Action>()
    private val rightClick = ArrayList<Action>()

    init {
        for (key in cfg.getKeys(false)) {
            // Every key must hold a nested section; a plain value here makes the !! throw and the
            // trigger fails to build.
            val sec = cfg.getConfigurationSection(key)!!
            // A missing "action" falls back to a player command, while an unrecognised name throws
            // and aborts construction.
            val action = when (sec.getString("action") ?: "PLAYER_EXEC") {
                "PLAYER_EXEC" -> PlayerExecAction(sec.getString("args", "")!!)
                "CONSOLE_EXEC" -> ConsoleExecAction(sec.getString("args", "")!!)
                else -> throw IllegalArgumentException("Invalid action ${sec.getString("action")}")
            }
            // Any type other than the two listed adds the action to neither list, so it never
            // fires.
            when (sec.getString("type") ?: "LEFT_CLICK") {
                "LEFT_CLICK" -> leftClick.add(action)
                "RIGHT_CLICK" -> rightClick.add(action)
            }
        }
    }

    fun onLeftClick(executor: Player) {
        for (a in leftClick) a.accept(executor)
    }

    fun onRightClick(executor: Player) {
        for (a in rightClick) a.accept(executor)
    }

    abstract inner class Action {
        abstract fun accept(executor: Player)
    }

    inner class PlayerExecAction(val args: String): Action() {
        override fun accept(executor: Player) {
            // The command is dispatched inside a scheduled task rather than directly in accept.
            object : BukkitRunnable() {
                override fun run() {
                    Bukkit.dispatchCommand(executor, args)
                }
            }.runTask(GeneralCore.plugin)
        }
    }

    inner class ConsoleExecAction(val args: String): Action() {
        override fun accept(executor: Player) {
            object : BukkitRunnable() {
                override fun run() {
                    // %executor% is replaced with the clicking player's name
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), args.replace("%executor%", executor.name))
                }
            }.runTask(GeneralCore.plugin)
        }
    }
}
