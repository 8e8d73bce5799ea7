/*
 * Marks players as sleeping-ignored while they are at or below the configured y level, and clears
 * the mark when they rise above it or quit. Cancelled moves, moves within one block and worlds in
 * the ignored list are skipped. When wait is positive the mark is applied by a delayed task.
 * inqueue holds the names of players with a pending task, so only one is scheduled per player at a
 * time.
 */
package me.miralix.plugins.mns;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PListener implements Listener {
    private List<String> inqueue = new ArrayList<String>();

    public PListener()
    {
        Bukkit.getServer().getPluginManager().registerEvents(this, MainPlugin.getInstance());
    }

    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent e)
    {
        if (e.isCancelled() || this.isSameBlock(e))
            return;
        if (MainPlugin.getInstance().ignoredworlds.contains(e.getTo().getWorld().getName().toLowerCase()))
            return;
        // With y = 40, stepping to block Y 40 or lower qualifies, and Y 41 falls to the else
        // branch.
        if (e.getTo().getBlockY() <= MainPlugin.getInstance().y)
        {
            if (e.getPlayer().isSleepingIgnored())
                return;
            if (MainPlugin.getInstance().wait <= 0)
                e.getPlayer().setSleepingIgnored(true);
            else {
                if (this.inqueue.contains(e.getPlayer().getName()))
                    return;
                this.inqueue.add(e.getPlayer().getName());
                Bukkit.getScheduler().scheduleSyncDelayedTask(MainPlugin.getInstance(), new Runnable() {
                    public void run() {
                        e.getPlayer().setSleepingIgnored(true);
                        if (MainPlugin.getInstance().debug)
                            Logger.getLogger("Minecraft").info(e.getPlayer().getName() + " is now sleeping ignored!");
                    // The delay is in server ticks at 20 per second, so wait = 5 gives 100 ticks,
                    // and the name is removed afterwards so a later descent can schedule again.
                    inqueue.remove(e.getPlayer().getName()); }}, MainPlugin.getInstance().wait * 20);
            }
        }else{
            if (e.getPlayer().isSleepingIgnored())
            {
                e.getPlayer().setSleepingIgnored(false);
                if (MainPlugin.getInstance().debug)
                    Logger.getLogger("Minecraft").info(e.getPlayer().getName() + " isn't sleeping ignored anymore!");
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        if (e.getPlayer().isSleepingIgnored())
        {
            e.getPlayer().setSleepingIgnored(false);
            if (MainPlugin.getInstance().debug)
                Logger.getLogger("Minecraft").info(e.getPlayer().getName() + " has been removed from MinersNeverSleep.");
        }
    }

    /**
     * True only when block X, Y and Z all match, so looking around or moving inside one block does
     * nothing.
     */
    private boolean isSameBlock(PlayerMoveEvent e)
    {
        if (e.getFrom().getBlockX() == e.getTo().getBlockX())
            if (e.getFrom().getBlockY() == e.getTo().getBlockY())
                if (e.getFrom().getBlockZ() == e.getTo().getBlockZ())
                    return true;
        return false;
    }
}
