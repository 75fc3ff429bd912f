// Stand-in for NoteBlockAPI's Song: the title NBSDecoder reads of a .nbs file.
package com.xxmicloxx.NoteBlockAPI.model;

public class Song {
    private final String title;

    public Song(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }
}
