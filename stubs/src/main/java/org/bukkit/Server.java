// Stand-in for the Bukkit server: one world, the players, the plug-ins and their commands, the
// main-thread task queue and the console's lines. Everything it prints is also kept in printed.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.CachedServerIcon;
import standin.Console;

import javax.imageio.ImageIO;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class Server {
    public final File folder;
    private final World world = new World("world");
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Queue<String> lines = new ConcurrentLinkedQueue<>();
    public final List<String> printed = Collections.synchronizedList(new ArrayList<>());
    public final List<BossBar> bossBars = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    /** Sets up the server in folder: bStats turned off, the stand-in plug-ins enabled. */
    public Server(File folder) throws IOException {
        this.folder = folder;
        Bukkit.setServer(this);
        File bStats = new File(folder, "plugins/bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            Files.writeString(bStats.toPath(), "enabled: false\n");
        }
        // Enables an empty plug-in for each name, with no jar, where a real server enables only
        // plug-ins loaded from jars.
        for (String name : new String[]{"packetevents", "NoteBlockAPI"}) {
            JavaPlugin p = new JavaPlugin() {};
            p.setup(new PluginDescriptionFile(name, "stand-in"), new File(folder, "plugins/" + name), getClass().getClassLoader());
            pluginManager.addPlugin(p);
            p.setEnabled(true);
        }
    }

    /** Loads and enables every plugins/*.jar, each with its own class loader. */
    public void loadPlugins() throws IOException {
        File[] jars = new File(folder, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
        if (jars == null) return;
        // Sorts by file name and ignores depend and softdepend, which Bukkit uses to load a
        // plug-in after those it needs.
        Arrays.sort(jars);
        for (File jar : jars) loadPlugin(new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    /** Loads the plug-in whose plugin.yml the loader holds, registers its commands and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException {
        PluginDescriptionFile desc;
        try (Reader r = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            desc = new PluginDescriptionFile(r);
        }
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(desc.getMain(), true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot load " + desc.getName(), e);
        }
        plugin.setup(desc, new File(folder, "plugins/" + desc.getName()), loader);
        ConfigurationSection cmds = desc.getCommands();
        for (String name : cmds.getKeys(false)) {
            // Reads only aliases and usage; Bukkit also takes description, permission and
            // permission-message from plugin.yml.
            PluginCommand c = new PluginCommand(name, cmds.getStringList(name + ".aliases"), cmds.getString(name + ".usage", ""), plugin);
            // Adds no plugin-name prefixed label, which Bukkit registers as a fallback for each
            // command and alias.
            commands.put(name.toLowerCase(), c);
            for (String alias : c.getAliases()) commands.putIfAbsent(alias.toLowerCase(), c);
        }
        pluginManager.addPlugin(plugin);
        print("[" + desc.getName() + "] Enabling " + desc.getName() + " v" + desc.getVersion());
        plugin.setEnabled(true);
        return plugin;
    }

    /** Runs the console lines queued so far, then the tasks queued before this tick. */
    public void tick() {
        for (String line; running && (line = lines.poll()) != null; ) Console.handle(this, line);
        for (int n = tasks.size(); n > 0; n--) {
            Runnable task = tasks.poll();
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void line(String line) { lines.add(line); }

    public boolean isRunning() { return running; }

    /** Disables every plug-in; the server then exits. */
    public void stop() {
        if (!running) return;
        running = false;
        List<Plugin> all = new ArrayList<>(List.of(pluginManager.getPlugins()));
        Collections.reverse(all);
        for (Plugin p : all) ((JavaPlugin) p).setEnabled(false);
    }

    public void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    /**
     * Fixed values, where a real server reports its own build, versions and online-mode setting.
     */
    public String getName() { return "StandIn"; }
    public String getVersion() { return "1.0 (MC: 1.20.1)"; }
    public String getBukkitVersion() { return "1.20.1-R0.1-SNAPSHOT"; }
    public boolean getOnlineMode() { return false; }
    public World getWorld() { return world; }
    public PluginManager getPluginManager() { return pluginManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    public BukkitScheduler getScheduler() {
        // Ignores the plugin, unlike Bukkit, which throws IllegalPluginAccessException when a
        // disabled plug-in schedules a task.
        return (plugin, task) -> {
            tasks.add(task);
            return new org.bukkit.scheduler.BukkitTask() {};
        };
    }

    /** The one player object for this name, online or not. */
    public Player player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), k -> new Player(name));
    }

    public Collection<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player p : players.values()) if (p.isOnline()) online.add(p);
        online.sort((a, b) -> a.getName().compareTo(b.getName()));
        return online;
    }

    public Player getPlayer(String name) {
        // Exact name only, ignoring case, unlike a real server, which also takes the closest
        // online name starting with it.
        Player p = players.get(name.toLowerCase());
        return p != null && p.isOnline() ? p : null;
    }

    public Player getPlayer(UUID id) {
        for (Player p : getOnlinePlayers()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    /** Runs a plug-in command by name or alias, else a built-in, else says it is unknown. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.split(" ");
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        PluginCommand c = getPluginCommand(parts[0]);
        if (c != null) {
            c.execute(sender, parts[0], args);
            return true;
        }
        if (Console.builtin(this, sender, parts[0].toLowerCase(), args)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public int broadcast(String message, String permission) {
        int n = 0;
        for (Player p : getOnlinePlayers())
            if (p.hasPermission(permission)) {
                p.sendMessage(message);
                n++;
            }
        console.sendMessage(message);
        return n + 1;
    }

    public int broadcastMessage(String message) {
        for (Player p : getOnlinePlayers()) p.sendMessage(message);
        console.sendMessage(message);
        return getOnlinePlayers().size() + 1;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        // Drops the holder and checks no size, unlike Bukkit, which keeps the holder and rejects
        // sizes not a multiple of 9 from 9 to 54.
        return new Inventory(size, title);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        bossBars.add(bar);
        return bar;
    }

    public BlockData createBlockData(Material material) {
        return new BlockData(material);
    }

    /** Loads a 64 by 64 PNG, as a real server requires. */
    public CachedServerIcon loadServerIcon(File file) throws Exception {
        var image = ImageIO.read(file);
        if (image == null || image.getWidth() != 64 || image.getHeight() != 64)
            throw new IllegalArgumentException("Must be a 64 by 64 image: " + file);
        return new CachedServerIcon(file);
    }
}
