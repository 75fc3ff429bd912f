// Stand-in for NoteBlockAPI's NoteBlockSongPlayer: a song played from a block.
package com.xxmicloxx.NoteBlockAPI.songplayer;

import com.xxmicloxx.NoteBlockAPI.model.Song;
import org.bukkit.block.Block;

public class NoteBlockSongPlayer extends RangeSongPlayer {
    private Block noteBlock;

    public NoteBlockSongPlayer(Song song) {
        super(song);
    }

    public Block getNoteBlock() { return noteBlock; }
    public void setNoteBlock(Block block) { noteBlock = block; }
}
