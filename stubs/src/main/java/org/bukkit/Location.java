// Stand-in for the Bukkit API.
package org.bukkit;

/** The components are named as Bukkit's getters. */
public record Location(World getWorld, int getBlockX, int getBlockY, int getBlockZ) {
}
