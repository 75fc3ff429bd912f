// Stand-in for Bukkit's HumanEntity: an entity with an inventory and an open inventory view.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public abstract class HumanEntity extends Entity {
    private final PlayerInventory inventory = new PlayerInventory();
    private volatile InventoryView view;
    private volatile GameMode gameMode = GameMode.SURVIVAL;

    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }

    /**
     * Null while nothing is open, where Bukkit gives the player's own inventory view.
     */
    public InventoryView getOpenInventory() { return view; }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(this, inventory);
        return view;
    }

    public void closeInventory() { view = null; }
}
