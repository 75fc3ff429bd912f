/*
 * Loads .nbs note-block songs from the plugin's customization/music folder into a map keyed by
 * file name, then plays them either from a block to every online player or following a single
 * player. loads must run first, since it fills the song map and registers the join and quit
 * handlers. Each block location and each player holds at most one song player, and starting a new
 * song stops the one already there. Joining players are added to every block player, and a
 * quitting player's own song player is stopped and dropped.
 */
package cn.alravio.general.customization.music

import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.ColorConsumer
import com.xxmicloxx.NoteBlockAPI.model.Song
import com.xxmicloxx.NoteBlockAPI.songplayer.EntitySongPlayer
import com.xxmicloxx.NoteBlockAPI.songplayer.NoteBlockSongPlayer
import com.xxmicloxx.NoteBlockAPI.songplayer.RangeSongPlayer
import com.xxmicloxx.NoteBlockAPI.utils.NBSDecoder
import java.io.File
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.block.Block
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent

class MusicManager: ColorConsumer(), Listener {
    private val music = HashMap<String, Song>()
    private val blocks = HashMap<Location, NoteBlockSongPlayer>()
    private val players = HashMap<Player, EntitySongPlayer>()

    fun loads() {
        val log = GeneralCore.plugin.logger
        log.info(lang["custom.mus.log.loading"])

        val folder = File(GeneralCore.plugin.dataFolder, "customization/music")
        if (!folder.exists()) folder.mkdirs()
        // If the folder cannot be listed, listFiles returns null, the loop is skipped and the
        // logged count stays at what the map already holds.
        folder.listFiles { f -> f.name.endsWith(".nbs") }?.forEach { f ->
            try {
                // Song names are used as single-word keys, so spaces are rejected
                if (f.nameWithoutExtension.contains(" "))
                    throw IllegalArgumentException(lang["custom.mus.error.spaceInName"])

                music[f.nameWithoutExtension] = NBSDecoder.parse(f)
            } catch (t: Throwable) {
                // A file that fails to load is logged and skipped, and loading goes on with the
                // remaining files.
                log.warning(lang["custom.mus.error.unableToLoad", mapOf("file" to f.name)])
                t.printStackTrace()
            }
        }

        log.info(lang["custom.mus.log.loaded", mapOf("count" to music.size)])
        Bukkit.getPluginManager().registerEvents(this, GeneralCore.plugin)
    }

    private fun RangeSongPlayer.addAllPlayers() {
        Bukkit.getOnlinePlayers().forEach {
            addPlayer(it)
        }
    }

    @EventHandler
    fun onPlayerJoin(e: PlayerJoinEvent) {
        // Only block players pick up newcomers, because an entity player is heard by just the one
        // player added in playPlayer.
        blocks.values.forEach {
            it.addPlayer(e.player)
        }
    }

    @EventHandler
    fun onPlayerQuit(e: PlayerQuitEvent) {
        if (players.containsKey(e.player)) {
            val p = players[e.player]!!
            players.remove(e.player)

            p.isPlaying = false
        }
    }

    fun playBlock(block: Block, song: Song) {
        // The old player is stopped before its map entry is overwritten, so two songs never sound
        // from the same block.
        if (blocks.containsKey(block.location))
            blocks[block.location]!!.isPlaying = false

        val nbsp = NoteBlockSongPlayer(song)
        nbsp.noteBlock = block
        nbsp.addAllPlayers()

        blocks[block.location] = nbsp
        nbsp.isPlaying = true
    }

    fun playPlayer(player: Player, song: Song) {
        if (players.containsKey(player))
            players[player]!!.isPlaying = false

        val esp = EntitySongPlayer(song)
        esp.addPlayer(player)
        esp.entity = player

        players[player] = esp
        esp.isPlaying = true
    }

    /**
     * Names are file names without the .nbs extension, and an unknown name yields null.
     */
    operator fun get(name: String) = music[name]

    fun getLoadedMusicNames(): List<String> = ArrayList<String>().apply {
        music.keys.forEach { add(it) }
    }
}
