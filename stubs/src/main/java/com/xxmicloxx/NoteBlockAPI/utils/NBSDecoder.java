// Stand-in for NoteBlockAPI's NBSDecoder: reads a Note Block Studio file (the classic format or the
// versioned one that Open Note Block Studio writes), little-endian, into a Song.
package com.xxmicloxx.NoteBlockAPI.utils;

import com.xxmicloxx.NoteBlockAPI.model.Song;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class NBSDecoder {
    private NBSDecoder() {}

    public static Song parse(File file) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        try {
            int version = 0;
            if (in.getShort() == 0) {
                version = in.get();
                in.get(); // vanilla instrument count
                if (version >= 3) in.getShort(); // song length
            }
            in.getShort(); // layer count
            String title = string(in);
            string(in); // author
            string(in); // original author
            string(in); // description
            in.getShort(); // tempo
            in.position(in.position() + 3 + 20); // auto-save, its duration, time signature, five statistics
            string(in); // imported file name
            if (version >= 4) in.position(in.position() + 4); // loop, loop count, loop start
            while (in.getShort() != 0) {
                while (in.getShort() != 0) {
                    in.position(in.position() + (version >= 4 ? 6 : 2)); // instrument, key[, velocity, panning, pitch]
                }
            }
            if (title.isEmpty()) title = file.getName().replaceFirst("\\.nbs$", "");
            return new Song(title);
        } catch (RuntimeException e) {
            throw new IOException("Not a valid .nbs file: " + file, e);
        }
    }

    private static String string(ByteBuffer in) {
        byte[] b = new byte[in.getInt()];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
