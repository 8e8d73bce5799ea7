// Stand-in for a Minecraft server: it loads the plug-in and takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Also the plug-in manager and the scheduler. */
public class Server {
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public Server(File pluginsFolder) throws Exception {
        Bukkit.server = this;
        PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(Server.class.getResourceAsStream("/plugin.yml")));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getString("name")));
        plugin.onEnable();
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** A tick is 50 ms; tasks and console lines share one lock. */
    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long ticks) {
        // Runs on a scheduler thread after ticks × 50 ms, under this server's lock, and returns no
        // task id, unlike Bukkit.
        scheduler.schedule(() -> {
            synchronized (this) {
                task.run();
            }
        }, ticks * 50, TimeUnit.MILLISECONDS);
    }

    public void cancelTasks(JavaPlugin plugin) {
        // Drops every pending task whatever the plugin argument; Bukkit cancels only that
        // plug-in's tasks.
        scheduler.shutdownNow();
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    public synchronized void run(String line) {
        String[] words = line.split(" ");
        if (words[0].equals("move")) {
            Player player = getPlayer(words[1]);
            Location from = player.getLocation();
            player.setLocation(new Location(new World(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5])));
            fire(new PlayerMoveEvent(player, from, player.getLocation()));
        } else if (words[0].equals("quit")) {
            fire(new PlayerQuitEvent(getPlayer(words[1])));
            players.remove(words[1]);
        } else if (words[0].equals("as")) {
            dispatch(getPlayer(words[1]), line.substring(4 + words[1].length()));
        } else {
            dispatch(new CommandSender("CONSOLE"), line);
        }
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = plugin.getCommand(words[0]);
        if (command == null)
            sender.sendMessage("Unknown command.");
        else
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Player getPlayer(String name) {
        // Creates a player for any name; Bukkit gives null for one not online.
        return players.computeIfAbsent(name, Player::new);
    }

    private void fire(Object event) {
        // Matches by exact event class, without Bukkit's priorities.
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass())
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine())
            server.run(line);
        server.plugin.onDisable();
    }
}
