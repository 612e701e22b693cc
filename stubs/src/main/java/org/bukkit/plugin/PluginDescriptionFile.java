/*
 * Stand-in for Bukkit's PluginDescriptionFile, not the real one: the fields of plugin.yml.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile {

    private final Map<?, ?> yaml;

    /**
     * Missing name, main or version yields "null" here; Bukkit throws InvalidDescriptionException
     * instead.
     */
    public PluginDescriptionFile(InputStream in) {
        yaml = FileConfiguration.read(in);
    }

    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getDescription() {
        return String.valueOf(yaml.get("description"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        return (List<String>) yaml.get("authors");
    }

    public Map<?, ?> getCommands() {
        return (Map<?, ?>) yaml.get("commands");
    }
}
