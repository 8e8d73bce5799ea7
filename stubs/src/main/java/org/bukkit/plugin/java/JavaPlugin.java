// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;

    public abstract void onEnable();

    public abstract void onDisable();

    public void init(PluginDescriptionFile description, File dataFolder) throws IOException {
        this.description = description;
        this.dataFolder = dataFolder;
        File file = new File(dataFolder, "config.yml");
        // No defaults from the bundled config.yml are attached, unlike Bukkit, so a missing key
        // gives the caller's default.
        config = new FileConfiguration(file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null);
        for (String name : description.getConfigurationSection("commands").getKeys(false))
            commands.put(name, new Command(name, description.getString("commands." + name + ".usage")));
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void saveConfig() {
        try {
            Files.writeString(new File(dataFolder, "config.yml").toPath(), config.saveToString());
        } catch (IOException e) {
            // Throws where Bukkit logs the failure.
            throw new RuntimeException(e);
        }
    }

    /** Always replaces, as the plug-in asks. */
    public void saveResource(String name, boolean replace) {
        File file = new File(dataFolder, name);
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/" + name)) {
            // Bukkit keeps an existing file when replace is false.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
