/*
 * Stand-in for Bukkit's JavaPlugin, not the real one. As on a server, the description, the data
 * folder plugins/<name>/ and getConfig() already work while the main class is being constructed:
 * load() hands them to this constructor.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private static ClassLoader loading;
    private static PluginDescriptionFile loadingDescription;
    private static File loadingFolder;

    private final ClassLoader loader = loading;
    private final PluginDescriptionFile description = loadingDescription;
    private final File dataFolder = new File(loadingFolder, description.getName());
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /**
     * The stand-in server's plugin loading: reads plugin.yml through the loader and constructs the
     * main class it names.
     */
    public static synchronized JavaPlugin load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
        loading = loader;
        loadingDescription = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        loadingFolder = pluginsFolder;
        return (JavaPlugin) Class.forName(loadingDescription.getMain(), true, loader).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * A command of plugin.yml, or null.
     */
    public PluginCommand getCommand(String name) {
        Map<?, ?> declared = description.getCommands();
        return declared != null && declared.containsKey(name) ? commands.computeIfAbsent(name, key -> new PluginCommand()) : null;
    }

    /**
     * config.yml of the data folder over the jar's config.yml as defaults.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        try {
            config = new FileConfiguration(file.exists() ? new FileInputStream(file) : null, loader.getResourceAsStream("config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /**
     * Copies a resource of the jar into the data folder; without replace an existing file stays.
     */
    public void saveResource(String name, boolean replace) {
        File out = new File(dataFolder, name);
        if (replace || !out.exists()) {
            out.getParentFile().mkdirs();
            try (InputStream in = loader.getResourceAsStream(name)) {
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
