// Stand-in for NoteBlockAPI's EntitySongPlayer: a song that follows an entity.
package com.xxmicloxx.NoteBlockAPI.songplayer;

import com.xxmicloxx.NoteBlockAPI.model.Song;
import org.bukkit.entity.Entity;

public class EntitySongPlayer extends RangeSongPlayer {
    private Entity entity;

    public EntitySongPlayer(Song song) {
        super(song);
    }

    public Entity getEntity() { return entity; }
    public void setEntity(Entity entity) { this.entity = entity; }
}
