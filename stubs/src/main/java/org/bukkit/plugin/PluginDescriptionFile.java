// Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says.
package org.bukkit.plugin;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import java.io.Reader;

public class PluginDescriptionFile {
    private final YamlConfiguration yaml = new YamlConfiguration();

    /**
     * Unlike Bukkit, a missing name, main or version raises no InvalidDescriptionException here.
     */
    public PluginDescriptionFile(Reader reader) {
        yaml.load(reader);
    }

    public PluginDescriptionFile(String name, String version) {
        yaml.set("name", name);
        yaml.set("version", version);
    }

    public String getName() { return yaml.getString("name"); }
    public String getMain() { return yaml.getString("main"); }
    public String getVersion() { return yaml.getString("version"); }

    /** The commands section: each command's aliases and usage. */
    public ConfigurationSection getCommands() {
        ConfigurationSection s = yaml.getConfigurationSection("commands");
        return s == null ? new YamlConfiguration() : s;
    }
}
