// Stand-in for Bukkit's Item: a stack lying on the ground.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack stack;

    public Item(Location location) {
        this.location = location;
    }

    @Override
    protected String prefix() { return ""; }

    public String getName() { return "Item"; }
    public ItemStack getItemStack() { return stack; }
    public void setItemStack(ItemStack stack) { this.stack = stack; }
}
