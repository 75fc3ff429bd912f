// The stand-in server's console: the verbs that stand for players' clients, and the built-in server
// commands. Any other line is a console command: ServerCommandEvent, then dispatch.
package standin;

import com.xxmicloxx.NoteBlockAPI.songplayer.SongPlayer;
import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Client;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientEntityAction.Action;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.Server;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Console {
    private Console() {}

    static <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    private static Player online(Server s, String name) {
        Player p = s.getPlayer(name);
        if (p == null) throw new IllegalArgumentException("No player was found: " + name);
        return p;
    }

    public static void handle(Server s, String line) {
        String[] w = line.trim().split(" +");
        String rest = line.trim().contains(" ") ? line.stripLeading().substring(line.stripLeading().indexOf(' ') + 1) : "";
        try {
            switch (w[0]) {
                case "" -> {}
                case "join" -> {
                    Player p = s.player(w[1]);
                    PlayerLoginEvent login = call(new PlayerLoginEvent(p));
                    if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
                        s.print(p.getName() + " was refused: " + login.getKickMessage());
                        return;
                    }
                    p.setOnline(true);
                    // The join text is fixed and printed before PlayerJoinEvent, so unlike Bukkit
                    // a listener cannot change or hide it.
                    s.print(p.getName() + " joined the game");
                    call(new PlayerJoinEvent(p));
                }
                case "quit" -> quit(s, online(s, w[1]), "left the game");
                case "as" -> {
                    Player p = online(s, w[1]);
                    String text = rest.substring(rest.indexOf(' ') + 1);
                    if (text.startsWith("/")) {
                        PlayerCommandPreprocessEvent e = call(new PlayerCommandPreprocessEvent(p, text));
                        if (!e.isCancelled()) s.dispatchCommand(p, e.getMessage().substring(1));
                    } else {
                        AsyncPlayerChatEvent e = call(new AsyncPlayerChatEvent(p, text));
                        // Uses a fixed "<name> message" line sent to everyone, where Bukkit
                        // applies the event's format and its recipient set.
                        if (!e.isCancelled()) s.broadcastMessage("<" + p.getName() + "> " + e.getMessage());
                    }
                }
                case "tab" -> {
                    CommandSender sender = w[1].equals("console") ? s.getConsoleSender() : online(s, w[1]);
                    String buffer = rest.substring(rest.indexOf(' ') + 1);
                    String[] parts = buffer.replaceFirst("^/", "").split(" ", -1);
                    PluginCommand c = s.getPluginCommand(parts[0]);
                    // With no space after the command name nothing is suggested, where a real
                    // server would list matching command names.
                    List<String> list = c == null || parts.length < 2 ? new ArrayList<>()
                            : c.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                    call(new TabCompleteEvent(sender, buffer, list));
                    s.print("Suggestions: " + String.join(", ", list));
                }
                case "perm" -> {
                    s.player(w[1]).addAttachment(null, w[2], true);
                    s.print("Granted " + w[2] + " to " + w[1]);
                }
                case "show" -> show(s, s.player(w[1]));
                case "click" -> {
                    Player p = online(s, w[1]);
                    int slot = Integer.parseInt(w[2]);
                    InventoryView v = p.getOpenInventory();
                    int top = v == null ? 0 : v.getTopInventory().getSize();
                    Inventory clicked = slot < top ? v.getTopInventory() : p.getInventory();
                    if (call(new InventoryClickEvent(p, clicked, slot < top ? slot : slot - top, slot, w.length > 3 && w[3].equals("right"))).isCancelled())
                        s.print("Click cancelled");
                }
                case "close" -> close(s, online(s, w[1]));
                case "break" -> {
                    Player p = online(s, w[1]);
                    Block b = s.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    Material before = b.getType();
                    BlockBreakEvent e = call(new BlockBreakEvent(b, p));
                    if (e.isCancelled() || b.getType() != before) return;
                    b.setType(Material.AIR);
                    // Drops the broken material itself, whereas a real server drops by loot table,
                    // so stone would give cobblestone there.
                    if (e.isDropItems() && p.getGameMode() != GameMode.CREATIVE) s.getWorld().dropItem(b.getLocation(), new ItemStack(before));
                }
                case "look" -> {
                    Block b = s.getWorld().getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                    s.print("Block at " + w[1] + " " + w[2] + " " + w[3] + ": " + b.getType());
                    for (Item i : s.getWorld().items)
                        if (i.getLocation().getBlock().getLocation().equals(b.getLocation())) s.print("  item: " + i.getItemStack());
                }
                case "damage" -> call(new EntityDamageEvent(online(s, w[1])));
                case "maxhealth" -> online(s, w[1]).getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(Double.parseDouble(w[2]));
                case "respawn" -> {
                    Player p = online(s, w[1]);
                    if (!s.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY)) p.getInventory().clear();
                    // The player is moved before PlayerRespawnEvent fires, whereas Bukkit fires it
                    // first and respawns at the location it holds, so a listener's location has no
                    // effect here.
                    p.teleport(new Location(s.getWorld(), 0.5, 64, 0.5));
                    call(new PlayerRespawnEvent(p));
                }
                case "ping" -> {
                    ServerListPingEvent e = call(new ServerListPingEvent("A Minecraft Server", 20));
                    for (String l : e.getMotd().split("\n")) s.print("MOTD: " + ChatColor.stripColor(l));
                    s.print("Players: " + s.getOnlinePlayers().size() + "/" + e.getMaxPlayers());
                    s.print("Icon: " + (e.getServerIcon() == null ? "none" : e.getServerIcon().getFile().getName()));
                }
                case "packet" -> packet(s, online(s, w[1]), w[2], w.length > 3 ? rest.split(" ", 3)[2] : "");
                default -> {
                    ServerCommandEvent e = call(new ServerCommandEvent(s.getConsoleSender(), line.trim()));
                    if (!e.isCancelled()) s.dispatchCommand(s.getConsoleSender(), e.getCommand());
                }
            }
        } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            s.print("Missing arguments: " + line);
        } catch (IllegalArgumentException e) {
            s.print(e.getMessage());
        }
    }

    /** A packet from the player's client, through packetevents' listeners. */
    private static void packet(Server s, Player p, String kind, String arg) {
        User user = new User(p.getUniqueId(), p.getName());
        PacketReceiveEvent e = switch (kind) {
            case "brand" -> new PacketReceiveEvent(Client.PLUGIN_MESSAGE, user, "minecraft:brand", arg.getBytes(StandardCharsets.UTF_8));
            case "action" -> new PacketReceiveEvent(Client.ENTITY_ACTION, user, Action.valueOf(arg));
            case "creative" -> new PacketReceiveEvent(Client.CREATIVE_INVENTORY_ACTION, user);
            default -> throw new IllegalArgumentException("Unknown packet " + kind);
        };
        PacketEvents.getAPI().getEventManager().callEvent(e);
        if (e.isCancelled()) s.print("Packet cancelled by the server");
        else if (kind.equals("action")) {
            Action a = (Action) e.getField(0);
            if (a == Action.START_FLYING_WITH_ELYTRA) p.setGliding(true);
            else p.setSprinting(a == Action.START_SPRINTING);
        }
    }

    /** As a real server does, an inventory still open is closed before the player leaves. */
    static void quit(Server s, Player p, String how) {
        close(s, p);
        call(new PlayerQuitEvent(p));
        p.setOnline(false);
        // The quit text is fixed and printed after PlayerQuitEvent, so unlike Bukkit a listener's
        // quit message is not used.
        s.print(p.getName() + " " + how);
    }

    private static void close(Server s, Player p) {
        if (p.getOpenInventory() == null) return;
        call(new InventoryCloseEvent(p));
        s.print(p.getName() + " closed " + p.getOpenInventory().getTitle());
        p.closeInventory();
    }

    private static String items(Inventory inv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < inv.getSize(); i++)
            if (inv.getItem(i) != null) b.append(b.length() == 0 ? "" : ", ").append(i).append(": ").append(inv.getItem(i));
        return b.length() == 0 ? "empty" : b.toString();
    }

    private static void show(Server s, Player p) {
        s.print(p.getName() + (p.isOnline() ? "" : " (offline)") + " at " + p.getLocation() + ", " + p.getGameMode()
                + ", op " + p.isOp() + ", sprinting " + p.isSprinting() + ", gliding " + p.isGliding()
                + ", max health base " + p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
        PlayerInventory inv = p.getInventory();
        s.print("  inventory: " + items(inv));
        s.print("  armour: " + inv.getHelmet() + ", " + inv.getChestplate() + ", " + inv.getLeggings() + ", " + inv.getBoots());
        InventoryView view = p.getOpenInventory();
        if (view != null) s.print("  open: " + view.getTitle() + ": " + items(view.getTopInventory()));
        for (BossBar bar : s.bossBars)
            if (bar.isVisible() && bar.getPlayers().contains(p)) s.print("  boss bar: " + bar.getTitle() + " (" + bar.getColor() + ")");
        for (SongPlayer sp : SongPlayer.all)
            if (sp.isPlaying() && sp.getPlayers().contains(p)) s.print("  hears: " + sp.getSong().getTitle());
    }

    /** The built-in server commands; false when name is none of them. */
    public static boolean builtin(Server s, CommandSender sender, String name, String[] a) {
        // Only these thirteen built-in commands exist, far fewer than a real server has.
        if (!List.of("say", "tell", "msg", "me", "op", "deop", "stop", "ban", "gamemode", "setblock", "give", "kill", "gamerule").contains(name)) return false;
        if (!List.of("tell", "msg", "me").contains(name) && !sender.hasPermission("minecraft.command." + name)) {
            sender.sendMessage("You do not have permission to use this command");
            return true;
        }
        try {
            String text = String.join(" ", Arrays.copyOfRange(a, Math.min(a.length, name.equals("tell") || name.equals("msg") ? 1 : 0), a.length));
            switch (name) {
                case "say" -> s.broadcastMessage("[" + sender.getName() + "] " + text);
                case "me" -> s.broadcastMessage("* " + sender.getName() + " " + text);
                case "tell", "msg" -> {
                    online(s, a[0]).sendMessage(sender.getName() + " whispers to you: " + text);
                    sender.sendMessage("You whisper to " + a[0] + ": " + text);
                }
                case "op", "deop" -> {
                    s.player(a[0]).setOp(name.equals("op"));
                    sender.sendMessage("Made " + a[0] + (name.equals("op") ? " a server operator" : " no longer a server operator"));
                }
                case "ban" -> {
                    Player p = online(s, a[0]);
                    String reason = String.join(" ", Arrays.copyOfRange(a, 1, a.length));
                    sender.sendMessage("Banned " + p.getName() + ": " + reason);
                    quit(s, p, "was kicked: You are banned from this server. " + reason);
                }
                case "gamemode" -> {
                    Player p = online(s, a[1]);
                    GameMode mode = GameMode.valueOf(a[0].toUpperCase());
                    if (call(new PlayerGameModeChangeEvent(p, mode)).isCancelled()) return true;
                    p.setGameMode(mode);
                    sender.sendMessage("Set " + p.getName() + "'s game mode to " + mode);
                }
                case "setblock" -> {
                    int x = Integer.parseInt(a[0]), y = Integer.parseInt(a[1]), z = Integer.parseInt(a[2]);
                    s.getWorld().setType(x, y, z, Material.valueOf(a[3].toUpperCase()));
                    sender.sendMessage("Changed the block at " + x + ", " + y + ", " + z);
                }
                case "give" -> {
                    Player p = online(s, a[0]);
                    ItemStack item = new ItemStack(Material.valueOf(a[1].toUpperCase()), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                    PlayerInventory inv = p.getInventory();
                    // A real server's give only adds to the inventory and never equips armour.
                    String type = item.getType().name();
                    // Armour goes into its own slot while that slot is empty
                    if (type.endsWith("_HELMET") && inv.getHelmet() == null) inv.setHelmet(item);
                    else if (type.endsWith("_CHESTPLATE") && inv.getChestplate() == null) inv.setChestplate(item);
                    else if (type.endsWith("_LEGGINGS") && inv.getLeggings() == null) inv.setLeggings(item);
                    else if (type.endsWith("_BOOTS") && inv.getBoots() == null) inv.setBoots(item);
                    else inv.addItem(item);
                    sender.sendMessage("Gave " + item + " to " + p.getName());
                }
                case "kill" -> {
                    Player p = online(s, a[0]);
                    PlayerDeathEvent e = call(new PlayerDeathEvent(p, s.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY)));
                    if (!e.getKeepInventory()) {
                        PlayerInventory inv = p.getInventory();
                        // Drops the inventory contents directly rather than a drops list held by
                        // the event as in Bukkit, so a listener cannot change what falls.
                        for (ItemStack i : inv.getContents()) if (i != null) s.getWorld().dropItem(p.getLocation(), i);
                        inv.clear();
                    }
                    sender.sendMessage("Killed " + p.getName());
                }
                case "gamerule" -> {
                    // Only keepInventory is known, unlike a real server's full set of game rules.
                    if (!a[0].equals("keepInventory")) throw new IllegalArgumentException("Unknown game rule " + a[0]);
                    s.getWorld().setGameRule(GameRule.KEEP_INVENTORY, Boolean.parseBoolean(a[1]));
                    sender.sendMessage("Gamerule keepInventory is now set to: " + a[1]);
                }
                case "stop" -> {
                    s.print("Stopping the server");
                    s.stop();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            sender.sendMessage("Missing arguments for " + name);
        } catch (IllegalArgumentException e) {
            sender.sendMessage(e.getMessage());
        }
        return true;
    }
}
