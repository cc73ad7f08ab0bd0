// Stand-in for the Bukkit API's MemorySection: a tree of values addressed by dot-separated paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    protected MemorySection() {
    }

    // direct child keys in file order (the plug-in asks only for those)
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        // An empty path is looked up as a key here, where Bukkit returns the section itself.
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        Object child = values.get(path.substring(0, dot));
        return child instanceof MemorySection ? ((MemorySection) child).get(path.substring(dot + 1)) : null;
    }

    public String getString(String path) {
        // The default is always null here, and 0 in getInt, where Bukkit takes it from the
        // configuration's defaults when they are set.
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, value);
            }
            return;
        }
        String head = path.substring(0, dot);
        Object child = values.get(head);
        if (!(child instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            child = new MemorySection();
            values.put(head, child);
        }
        ((MemorySection) child).set(path.substring(dot + 1), value);
    }

    // Replaces the contents with a parsed mapping; nested mappings become sections, keys become strings.
    protected void loadMap(Map<?, ?> map) {
        values.clear();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Map) {
                MemorySection section = new MemorySection();
                section.loadMap((Map<?, ?>) value);
                value = section;
            }
            values.put(String.valueOf(e.getKey()), value);
        }
    }

    // Plain maps and lists for the YAML writer, sections turned back into mappings.
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            map.put(e.getKey(), plain(e.getValue()));
        }
        return map;
    }

    private static Object plain(Object value) {
        if (value instanceof MemorySection) {
            return ((MemorySection) value).toMap();
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(e.getKey(), plain(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(plain(item));
            }
            return list;
        }
        return value;
    }
}
