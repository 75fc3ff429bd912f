// Stand-in for Bukkit's InventoryClickEvent: a left or right click on a slot of the open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends CancellableEvent {
    private final HumanEntity who;
    private final Inventory clicked;
    private final int slot;
    private final int rawSlot;
    private final boolean right;

    /** slot counts inside the clicked inventory; rawSlot counts the view, the top inventory first. */
    public InventoryClickEvent(HumanEntity who, Inventory clicked, int slot, int rawSlot, boolean right) {
        this.who = who;
        this.clicked = clicked;
        this.slot = slot;
        this.rawSlot = rawSlot;
        this.right = right;
    }

    public HumanEntity getWhoClicked() { return who; }
    public Inventory getClickedInventory() { return clicked; }
    public int getSlot() { return slot; }
    public int getRawSlot() { return rawSlot; }
    public boolean isLeftClick() { return !right; }
    public boolean isRightClick() { return right; }
}
