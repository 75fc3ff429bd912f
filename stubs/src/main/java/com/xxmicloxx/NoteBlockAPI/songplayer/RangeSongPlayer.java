// Stand-in for NoteBlockAPI's RangeSongPlayer: a song heard from a place.
package com.xxmicloxx.NoteBlockAPI.songplayer;

import com.xxmicloxx.NoteBlockAPI.model.Song;

public abstract class RangeSongPlayer extends SongPlayer {
    protected RangeSongPlayer(Song song) {
        super(song);
    }
}
