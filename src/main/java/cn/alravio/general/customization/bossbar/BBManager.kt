package cn.alravio.general.customization.bossbar

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import cn.alravio.general.core.GeneralCore
import org.bukkit.Bukkit
import org.bukkit.boss.BarColor
import org.bukkit.boss.BarStyle
import org.bukkit.boss.BossBar
import org.bukkit.configuration.ConfigurationSection

class BBManager(private val config: ConfigurationSection) {
    @Volatile private var running = false

    /**
     * Time each frame stays shown, in milliseconds.
     */
    private val delay = config.getLong("delay", 5000)
    private var bars: ArrayList<BossBar> = ArrayList()
    private var thread: Thread? = null

    init {
        // Required when the boss bar is enabled. A missing "frames" section throws here.
        val frames = config.getConfigurationSection("frames")!!

        for (k in frames.getKeys(false)) {
            val sec = frames.getConfigurationSection(k)!!

            val text = sec.getString("text", "")!!
            // Must be an exact BarColor constant name. Anything else makes valueOf throw and
            // aborts construction.
            val color = sec.getString("color") ?: "PURPLE"
            val bar = Bukkit.createBossBar(text, BarColor.valueOf(color), BarStyle.SOLID)
            bars.add(bar)
        }
    }

    // Cycles through the frames, showing each one to all online players for `delay` milliseconds
    fun run() {
        // Without frames there is nothing to cycle, so the bar stays stopped.
        if (bars.isEmpty()) return
        // A cycle stopped within its last frame is woken and ended first, so only one cycle runs.
        thread?.let { it.interrupt(); it.join() }
        running = true
        // Sleeping happens on its own thread, so the frame delay does not block the caller.
        thread = Thread {
            var index = 0
            while (running) {
                // Wraps to the first frame after the last one. With 3 frames the order is 0, 1, 2,
                // 0, ...
                if (index > bars.size-1) index = 0

                val bar = bars[index]

                // Players are added only when a frame starts. Someone who joins mid-frame sees the
                // next frame. Bars and players change on the server thread; this one only waits.
                Bukkit.getScheduler().runTask(GeneralCore.plugin, Runnable {
                    for (p in Bukkit.getOnlinePlayers()) {
                        bar.addPlayer(p)
                    }

                    bar.isVisible = true
                })

                try {
                    TimeUnit.MILLISECONDS.sleep(delay)
                } catch (_: Throwable) {}

                // Hidden and emptied before advancing, so at most one frame is shown at a time.
                Bukkit.getScheduler().runTask(GeneralCore.plugin, Runnable {
                    bar.isVisible = false
                    bar.removeAll()
                })
                index++
            }
        }.also { it.start() }
    }

    fun stop() {
        // The loop checks this only between frames, so the current frame finishes its delay first.
        running = false
    }

    val isRunning: Boolean get() = running
}
