// Stand-in for NoteBlockAPI's Song: what NBSDecoder reads of a .nbs file.
package com.xxmicloxx.NoteBlockAPI.model;

public class Song {
    private final String title, author;
    private final short length;
    private final float speed;
    private final int notes;

    public Song(String title, String author, short length, float speed, int notes) {
        this.title = title;
        this.author = author;
        this.length = length;
        this.speed = speed;
        this.notes = notes;
    }

    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public short getLength() { return length; }
    public float getSpeed() { return speed; }
    public int getNoteCount() { return notes; }
}
