package cn.alravio.general.core.utils

import cn.alravio.general.core.GeneralCore
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerEvent
import java.util.concurrent.TimeUnit
import java.util.function.Consumer

/**
 * Waits on its own thread for the next matching player event after start(), then passes that event
 * to callback once.
 */
class AsyncSession<E : PlayerEvent>(private val callback: Consumer<E>, private var from: Player) : Listener {
    private var listening = false
    private var received = false
    private var result: E? = null

    @EventHandler
    fun handle(event: E) {
        if (listening) {
            received = true
            result = event
            // Clearing listening means handle() keeps only the first event of a session.
            listening = false
        }
    }

    fun start() {
        Thread {
            // Registration comes before listening is set, so handle() ignores any event arriving
            // in between.
            Bukkit.getPluginManager().registerEvents(this, GeneralCore.plugin)

            received = false
            listening = true
            result = null

            await()

            checkNotNull(result) { "Session await finished but result is null" }
            callback.accept(result!!)

            // Unregistration goes through the received event's handler list, so the listener stays
            // registered until an event arrives.
            result!!.handlers.unregister(this)
        }.start()
    }

    private fun await() {
        check(listening) { "Not listening" }
        check(!(received || result != null)) { "Already received" }

        // Polls until handle() has received an event
        while (!received) {
            try {
                TimeUnit.MILLISECONDS.sleep(1)
            } catch (_: Throwable) {
            }
        }
    }
}
