// Stand-in for the Bukkit API: the console, with every permission.
package org.bukkit.command;

public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String node) {
        return true;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
