// Stand-in for NoteBlockAPI's SongPlayer: a song, who hears it and whether it plays. The stand-in
// keeps every song player in all, so the server can tell which songs a player hears.
package com.xxmicloxx.NoteBlockAPI.songplayer;

import com.xxmicloxx.NoteBlockAPI.model.Song;
import org.bukkit.entity.Player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SongPlayer {
    public static final List<SongPlayer> all = new CopyOnWriteArrayList<>();

    private final Song song;
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private volatile boolean playing;

    protected SongPlayer(Song song) {
        this.song = song;
        all.add(this);
    }

    public Song getSong() { return song; }
    public List<Player> getPlayers() { return players; }

    public void addPlayer(Player player) {
        if (!players.contains(player)) players.add(player);
    }

    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }
}
