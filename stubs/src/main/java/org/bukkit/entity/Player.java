// Stand-in for the Bukkit API: a player, with no permission, as no one is op here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private Location location = new Location(new World("world"), 0, 64, 0);
    private volatile boolean sleepingIgnored;

    public Player(String name) {
        super(name);
    }

    @Override
    public boolean hasPermission(String node) {
        // Denies every node, where Bukkit grants ops.
        return false;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isSleepingIgnored() {
        return sleepingIgnored;
    }

    public void setSleepingIgnored(boolean sleepingIgnored) {
        this.sleepingIgnored = sleepingIgnored;
        // Bukkit prints nothing here.
        System.out.println(getName() + " sleeping ignored: " + sleepingIgnored);
    }
}
