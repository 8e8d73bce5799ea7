// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Bukkit's class extends no configuration.
 */
public class PluginDescriptionFile extends FileConfiguration {
    public PluginDescriptionFile(Map<String, Object> entries) {
        super(entries);
    }

    public String getVersion() {
        return getString("version");
    }
}
