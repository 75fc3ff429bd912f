package cn.alravio.general.core.utils

import cn.alravio.general.core.GeneralCore
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerEvent
import java.util.concurrent.TimeUnit
import java.util.function.Consumer

/**
 * Waits on its own thread for the next event of type that the from player causes after start(), then
 * passes that event to callback once.
 */
class AsyncSession<E : PlayerEvent>(private val callback: Consumer<E>, private var from: Player, private val type: Class<E>) : Listener {
    @Volatile private var listening = false
    @Volatile private var received = false
    @Volatile private var result: E? = null

    fun handle(event: E) {
        if (listening && event.player == from) {
            // result is set first, so the session thread never sees received without it.
            result = event
            received = true
            // Clearing listening means handle() keeps only the first event of a session.
            listening = false
        }
    }

    fun start() {
        Thread {
            // Registration comes before listening is set, so handle() ignores any event arriving
            // in between.
            // Registered for the concrete event type, since PlayerEvent itself has no handler list.
            Bukkit.getPluginManager().registerEvent(type, this, EventPriority.NORMAL, { _, e -> if (type.isInstance(e)) handle(type.cast(e)) }, GeneralCore.plugin)

            received = false
            result = null
            listening = true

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
