/*
 * Handles the /mns command, letting a permitted sender change the depth threshold (y) or the delay
 * (wait) that the movement listener uses. Each setting subcommand parses an integer and writes it
 * to the config under mns.y or mns.wait. It saves the file and copies the value into the running
 * plugin's field, so the listener sees it on the next move without a reload. Bad or missing
 * arguments get a chat message and return true.
 */
package me.miralix.plugins.mns;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MNSCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("mns")) {
            // Every subcommand, help included, first needs mns.*, and y and wait then also check
            // their own node, so a sender needs both.
            if (!sender.hasPermission("mns.*")) {
                sender.sendMessage(ChatColor.RED + "[MNS] Y U NO HAVE PERMISSION?!");
                return true;
            }
            // A bare /mns prints usage here instead of failing on args[0].
            if (args.length < 1) {
                sender.sendMessage(ChatColor.GREEN + "/mns <y/wait> <value>");
                return true;
            }
            if (args[0].equalsIgnoreCase("y")) {
                if (!sender.hasPermission("mns.y")) {
                    sender.sendMessage(ChatColor.RED + "[MNS] Y U NO HAVE PERMISSION?!");
                    return true;
                } else {
                    if (args.length < 2) {
                        sender.sendMessage(ChatColor.RED + "[MNS] Insufficient arguments.");
                        return true;
                    }
                    int y = 0;
                    try {
                        // parseInt rejects anything that is not a plain decimal int, such as "4.5"
                        // or "abc", but negative values pass and are stored as they are.
                        y = Integer.parseInt(args[1]);
                    } catch (Exception e) {
                        sender.sendMessage(ChatColor.RED + "[MNS] Can't convert argument to integer.");
                        return true;
                    }
                    // The value is set in the config, saved, then assigned to the field: the saved
                    // file keeps it across restarts because onEnable reads mns.y back, and the
                    // field update applies from the next move event.
                    MainPlugin.getInstance().getConfig().set("mns.y", y);
                    MainPlugin.getInstance().saveConfig();
                    MainPlugin.getInstance().y = y;
                    sender.sendMessage(ChatColor.GREEN + "[MNS] Y-value changed to "+y+".");
                    return true;
                }
            }else if (args[0].equalsIgnoreCase("wait")) {
                if (!sender.hasPermission("mns.wait")) {
                    sender.sendMessage(ChatColor.RED + "[MNS] Y U NO HAVE PERMISSION?!");
                    return true;
                } else {
                    if (args.length < 2) {
                        sender.sendMessage(ChatColor.RED + "[MNS] Insufficient arguments.");
                        return true;
                    }
                    int wait = 0;
                    try {
                        wait = Integer.parseInt(args[1]);
                    } catch (Exception e) {
                        sender.sendMessage(ChatColor.RED + "[MNS] Can't convert argument to integer.");
                        return true;
                    }
                    MainPlugin.getInstance().getConfig().set("mns.wait", wait);
                    MainPlugin.getInstance().saveConfig();
                    // A wait of 0 or less makes the listener mark players at once instead of
                    // scheduling a delayed task.
                    MainPlugin.getInstance().wait = wait;
                    sender.sendMessage(ChatColor.GREEN + "[MNS] Wait-value changed to "+wait+".");
                    return true;
                }
            }else if (args[0].equalsIgnoreCase("help")) {
                sender.sendMessage(ChatColor.GREEN + "/mns <y/wait> <value>");
                return true;
            }
        }
        // This is also reached for an unknown first argument, and returning false lets Bukkit show
        // the command's usage text.
        return false;
    }
}
