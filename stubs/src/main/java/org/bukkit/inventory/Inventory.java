// Stand-in for Bukkit's Inventory: numbered slots with a title.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return slots.length; }
    public String getTitle() { return title; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    /** An AIR stack leaves the slot empty. */
    public void setItem(int slot, ItemStack item) { slots[slot] = item == null || item.getType().isAir() ? null : item; }
    public ItemStack[] getContents() { return slots.clone(); }

    /** Puts each stack into the first empty slot; what does not fit is left out. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items)
            for (int i = 0; i < slots.length; i++)
                if (slots[i] == null) {
                    slots[i] = item;
                    break;
                }
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }
}
