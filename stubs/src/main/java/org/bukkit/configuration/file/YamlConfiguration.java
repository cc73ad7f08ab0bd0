// Stand-in for the Bukkit API's YamlConfiguration, on SnakeYAML.
package org.bukkit.configuration.file;

import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setAllowUnicode(true);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    // Parse errors come out as SnakeYAML's unchecked YAMLException; a non-mapping document as IllegalArgumentException.
    @Override
    public void loadFromString(String contents) {
        // Bukkit's YamlConfiguration instead wraps both a parse error and a non-mapping top level
        // in the checked InvalidConfigurationException.
        Object root = yaml().load(contents);
        if (root != null && !(root instanceof Map)) {
            throw new IllegalArgumentException("top level of the YAML text is not a mapping");
        }
        loadMap(root == null ? Collections.emptyMap() : (Map<?, ?>) root);
    }

    @Override
    public String saveToString() {
        Map<String, Object> map = toMap();
        return map.isEmpty() ? "" : yaml().dump(map);
    }
}
