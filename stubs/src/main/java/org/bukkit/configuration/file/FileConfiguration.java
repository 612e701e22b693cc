/*
 * Stand-in for Bukkit's FileConfiguration, not the real one: the values of a YAML file, read
 * through SnakeYAML, with those of a second YAML document as defaults. Paths are dotted.
 */
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<?, ?> values;
    private final Map<?, ?> defaults;

    /**
     * Either stream may be null, for no values; both are closed.
     */
    public FileConfiguration(InputStream values, InputStream defaults) {
        this.values = read(values);
        this.defaults = read(defaults);
    }

    public static Map<?, ?> read(InputStream in) {
        if (in == null) {
            return Collections.emptyMap();
        }
        try (InputStream stream = in) {
            Object data = new Yaml().load(stream);
            return data instanceof Map ? (Map<?, ?>) data : Collections.emptyMap();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration options() {
        return this;
    }

    /**
     * Only saving a configuration would copy the defaults, and the stand-in never saves one.
     */
    public FileConfiguration copyDefaults(boolean copy) {
        return this;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Map<?, ?> map, String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}
