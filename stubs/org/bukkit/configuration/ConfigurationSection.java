package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;

/** Stand-in for the game server's configuration section: values by dotted path, a nested section for each inner key. */
public class ConfigurationSection {
    public final Map<String, Object> values = new LinkedHashMap<>();
    private ConfigurationSection defaults;

    /** Where a path has no value, its value in the defaults is read. */
    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    public Object get(String path) {
        String[] keys = path.split("\\.");
        ConfigurationSection s = this;
        for (int i = 0; i < keys.length - 1 && s != null; i++) s = s.values.get(keys[i]) instanceof ConfigurationSection c ? c : null;
        Object v = s == null ? null : s.values.get(keys[keys.length - 1]);
        return v == null && defaults != null ? defaults.get(path) : v;
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        ConfigurationSection s = this;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(s.values.get(keys[i]) instanceof ConfigurationSection)) {
                if (value == null) return;
                s.values.put(keys[i], new ConfigurationSection());
            }
            s = (ConfigurationSection) s.values.get(keys[i]);
        }
        if (value == null) s.values.remove(keys[keys.length - 1]);
        else s.values.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) { return get(path) != null; }
    /**
     * The deep flag is ignored: only this section's own keys come back, where Bukkit with true
     * also lists every nested path.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof ConfigurationSection s ? s : null; }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { Object v = get(path); return v != null ? v.toString() : def; }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }
    public double getDouble(String path) { return getDouble(path, 0); }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public List<?> getList(String path) { return get(path) instanceof List<?> l ? l : null; }
    public Location getLocation(String path) { return get(path) instanceof Location l ? l : null; }

    public List<String> getStringList(String path) {
        List<String> r = new ArrayList<>();
        // Every element is turned to text, even a map or null, where Bukkit keeps only strings and
        // primitive wrappers.
        if (getList(path) != null) for (Object o : getList(path)) r.add(String.valueOf(o));
        return r;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> r = new ArrayList<>();
        if (getList(path) != null) for (Object o : getList(path)) if (o instanceof Number n) r.add(n.intValue());
        return r;
    }
}
