// Stand-in for Bukkit's FileConfiguration: a configuration saved to a file, with defaults that
// options().copyDefaults(true) writes where no value is set.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration extends ConfigurationSection {
    protected final ConfigurationSection defaults = new ConfigurationSection(new LinkedHashMap<>());
    protected final YamlConfigurationOptions options = new YamlConfigurationOptions();

    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public abstract void save(File file) throws IOException;
}
