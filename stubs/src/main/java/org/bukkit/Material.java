// Stand-in for Bukkit's Material: a small set of blocks and items.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, ICE, WATER, GLASS, NOTE_BLOCK, GRAY_STAINED_GLASS_PANE, BARRIER,
    DIAMOND, APPLE, BREAD, BOOK, PAPER, COMPASS, CLOCK, DIAMOND_SWORD, DIAMOND_HELMET, DIAMOND_CHESTPLATE,
    DIAMOND_LEGGINGS, DIAMOND_BOOTS;

    public boolean isAir() {
        return this == AIR;
    }

    /**
     * A real material missing from this short list gives null here.
     */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
