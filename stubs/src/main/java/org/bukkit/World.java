// Stand-in for Bukkit's World: blocks in a map (STONE below y 64, AIR from 64 up unless set), the
// game rules and the items lying on the ground.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class World {
    private final String name;
    private final Map<String, Material> blocks = new ConcurrentHashMap<>();
    private final Map<GameRule<?>, Object> rules = new ConcurrentHashMap<>();
    public final List<Item> items = new CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
        rules.put(GameRule.KEEP_INVENTORY, false);
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location l) {
        return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(x + " " + y + " " + z, y < 64 ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(x + " " + y + " " + z, type);
    }

    public void setBlockData(Location l, BlockData data) {
        setType(l.getBlockX(), l.getBlockY(), l.getBlockZ(), data.getMaterial());
    }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) rules.get(rule);
    }

    public <T> void setGameRule(GameRule<T> rule, T value) {
        rules.put(rule, value);
    }

    public <T> T spawn(Location location, Class<T> type, Consumer<T> setup) {
        // Always creates an Item, so any other class fails the cast, unlike Bukkit, which spawns
        // an entity of that class.
        T entity = type.cast(new Item(location));
        setup.accept(entity);
        items.add((Item) entity);
        return entity;
    }

    public Item dropItem(Location location, ItemStack stack) {
        return spawn(location, Item.class, i -> i.setItemStack(stack));
    }
}
