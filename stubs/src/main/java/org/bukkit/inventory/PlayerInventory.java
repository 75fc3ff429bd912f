// Stand-in for Bukkit's PlayerInventory: 36 slots and four armour slots.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private ItemStack helmet, chestplate, leggings, boots;

    public PlayerInventory() {
        super(36, "Inventory");
    }

    /** As Bukkit's: the 36 storage slots, then boots, leggings, chestplate and helmet. */
    @Override
    public ItemStack[] getContents() {
        ItemStack[] all = java.util.Arrays.copyOf(super.getContents(), 40);
        all[36] = boots;
        all[37] = leggings;
        all[38] = chestplate;
        all[39] = helmet;
        return all;
    }

    public ItemStack[] getStorageContents() { return super.getContents(); }
    /** The stand-in has no off-hand slot. */
    public ItemStack[] getExtraContents() { return new ItemStack[0]; }

    public ItemStack getHelmet() { return helmet; }
    public void setHelmet(ItemStack item) { helmet = item; }
    public ItemStack getChestplate() { return chestplate; }
    public void setChestplate(ItemStack item) { chestplate = item; }
    public ItemStack getLeggings() { return leggings; }
    public void setLeggings(ItemStack item) { leggings = item; }
    public ItemStack getBoots() { return boots; }
    public void setBoots(ItemStack item) { boots = item; }

    @Override
    public void clear() {
        super.clear();
        helmet = chestplate = leggings = boots = null;
    }
}
