// Stand-in for Bukkit's CachedServerIcon: the file it was loaded from.
package org.bukkit.util;

import java.io.File;

public class CachedServerIcon {
    private final File file;

    public CachedServerIcon(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
