package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the game server's YAML file configuration, through SnakeYAML. A location or item stack is kept as a map tagged "==". */
public class YamlConfiguration extends ConfigurationSection {

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        // A read error is dropped silently, and malformed YAML escapes as SnakeYAML's runtime
        // exception, where Bukkit logs both and returns the configuration.
        if (file.exists()) try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) { c.load(r); } catch (IOException e) {}
        return c;
    }

    public void load(Reader reader) { if (new Yaml().load(reader) instanceof Map<?, ?> m) read(this, m); }

    /**
     * No parent folder is created, so saving under a missing folder throws, where Bukkit's save
     * creates the parent folders first.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setDereferenceAliases(true);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) { new Yaml(options).dump(toYaml(this), w); }
    }

    private static void read(ConfigurationSection s, Map<?, ?> m) { for (Map.Entry<?, ?> e : m.entrySet()) s.values.put(String.valueOf(e.getKey()), fromYaml(e.getValue())); }

    private static Object fromYaml(Object o) {
        if (o instanceof List<?> l) return l.stream().map(YamlConfiguration::fromYaml).toList();
        if (!(o instanceof Map<?, ?> m)) return o;
        if ("Location".equals(m.get("=="))) return Location.deserialize(m);
        if ("ItemStack".equals(m.get("=="))) return ItemStack.deserialize(m);
        ConfigurationSection s = new ConfigurationSection();
        read(s, m);
        return s;
    }

    private static Object toYaml(Object o) {
        if (o instanceof Location l) return l.serialize();
        if (o instanceof ItemStack i) return i.serialize();
        if (o instanceof Collection<?> c) return c.stream().map(YamlConfiguration::toYaml).toList();
        if (!(o instanceof ConfigurationSection s)) return o;
        Map<String, Object> m = new LinkedHashMap<>();
        s.values.forEach((k, v) -> m.put(k, toYaml(v)));
        return m;
    }
}
