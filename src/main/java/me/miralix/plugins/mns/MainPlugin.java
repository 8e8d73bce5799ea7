/*
 * Plugin entry point that loads the depth threshold, delay, debug flag and ignored worlds from
 * config.yml into package-visible fields. It then wires up the command executor and movement
 * listener, which read those fields through the static instance.
 */
package me.miralix.plugins.mns;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MainPlugin extends JavaPlugin {
    Logger log= Logger.getLogger("Minecraft");
    boolean debug = false;
    int y = -1;
    int wait = -1;
    List<String> ignoredworlds = new ArrayList<>();

    /**
     * Assigned in onEnable, so getInstance returns null before that.
     */
    private static MainPlugin plugin;

    @Override
    public void onDisable()
    {
        // Cancels any delayed tasks the listener scheduled that have not run yet.
        Bukkit.getScheduler().cancelTasks(this);
        log.info("[MNS] MinersNeverSleep is now disabled.");
    }

    @Override
    public void onEnable()
    {
        // Must come first because PListener's constructor and MNSCommand both call getInstance.
        plugin = this;
        PluginDescriptionFile pdf = this.getDescription();
        String printMessage = "[MNS] MinersNeverSleep v."+pdf.getVersion()+" is now enabled";

        FileConfiguration config = getConfig();
        // When the mns section is absent or has no keys, the bundled config.yml is written over
        // the data-folder copy.
        if (config.getConfigurationSection("mns") == null || config.getConfigurationSection("mns").getKeys(false).isEmpty())
            extractConfig();

        //get fields
        this.debug = config.getBoolean("mns.debug", false);
        // Defaults apply when a key is missing: y is 40 and wait is 5 seconds.
        this.y = config.getInt("mns.y", 40);
        this.wait = config.getInt("mns.wait", 5);
        if (this.debug) {
            log.info(Integer.toString(this.y));
            log.info(Integer.toString(this.wait));
        }
        for(String i : config.getStringList("ignored-worlds"))
        {
            // Stored lowercase because the listener lowercases the world name before lookup, which
            // makes the match case-insensitive.
            this.ignoredworlds.add(i.toLowerCase());
            if (this.debug)
                log.info("[MNS] Added "+i+" to ignored worlds.");
        }
        if (this.debug)
            printMessage += " in debug mode";
        this.getCommand("mns").setExecutor(new MNSCommand());
        // The instance is not kept, since its constructor registers it with the plugin manager.
        new PListener();
        log.info(printMessage+"!"); // Print that the plugin has been enabled!

    }
    public static MainPlugin getInstance()
    {
        return plugin;
    }
    private void extractConfig()
    {
        this.saveResource("config.yml", true);
    }
}
