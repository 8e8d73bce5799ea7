/*
 * JUnit tests drive the plug-in through the stub Server, which loads it from plugin.yml into a
 * fresh temporary folder and takes console-style lines through run. Tests check the plug-in's y
 * and wait fields, the saved config, the sleeping-ignored flag and the exact captured output,
 * where the stub prints each message and flag change.
 */
package me.miralix.plugins.mns;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MNSTest {
    @TempDir
    File folder;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    Player miner;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true, UTF_8));
        server = new Server(folder);
        miner = server.getPlayer("miner");
    }

    @Test
    void enableWritesTheBundledConfigOrReadsTheOneThere() throws Exception {
        Path config = folder.toPath().resolve("MNS/config.yml");
        assertTrue(Files.readString(config).contains("wait: 5"));
        assertEquals(40, MainPlugin.getInstance().y);
        String own = "mns:\n  y: 12\n  wait: 0\nignored-worlds: [Nether]\n";
        Files.writeString(config, own);
        // Re-enabling over the same folder must read the hand-written file without overwriting it,
        // as the final assertion checks.
        server = new Server(folder);
        // Y 5 is under 12 and wait is 0, yet the flag must stay off, so the world name NETHER is
        // expected to match the listed Nether regardless of case.
        server.run("move miner NETHER 0 5 0");
        // Looked up again because the new Server keeps its own player map.
        assertFalse(server.getPlayer("miner").isSleepingIgnored());
        assertEquals(12, MainPlugin.getInstance().y);
        assertEquals(own, Files.readString(config));
    }

    @Test
    void yAndWaitChangeOnlyForAnIntegerAndThePermission() throws Exception {
        // abc and 1.5 fail integer parsing, the bare forms lack a value, and the stub miner lacks
        // every permission.
        List.of("mns y 30", "mns wait 2", "mns y abc", "mns wait 1.5", "mns y", "mns wait", "as miner mns y 5").forEach(server::run);
        server.dispatch(new CommandSender("ADMIN") {
            @Override
            public boolean hasPermission(String node) {
                return node.equals("mns.*");
            }
        }, "mns y 5");
        MainPlugin plugin = MainPlugin.getInstance();
        assertEquals(30, plugin.y);
        assertEquals(2, plugin.wait);
        // In the stub, getString on a section returns the map's toString, which pins both saved
        // values and their order.
        new Server(folder);
        assertEquals("{y=30, wait=2}", MainPlugin.getInstance().getConfig().getString("mns"));
        String refused = "\u00a7c[MNS] Y U NO HAVE PERMISSION?!\n";
        assertEquals("[CONSOLE] \u00a7a[MNS] Y-value changed to 30.\n[CONSOLE] \u00a7a[MNS] Wait-value changed to 2.\n"
                + "[CONSOLE] \u00a7c[MNS] Can't convert argument to integer.\n".repeat(2)
                + "[CONSOLE] \u00a7c[MNS] Insufficient arguments.\n".repeat(2)
                + "[miner] " + refused + "[ADMIN] " + refused, out.toString(UTF_8));
    }

    @Test
    void bareHelpAndUnknownSubcommandAnswerTheUsage() {
        server.run("mns");
        server.run("mns help");
        server.run("mns frob");
        assertEquals("[CONSOLE] \u00a7a/mns <y/wait> <value>\n".repeat(2) + "[CONSOLE] /mns <y/wait> <value>\n", out.toString(UTF_8));
    }

    @Test
    void descentToTheDepthSetsTheFlagAtOnceAndClimbClearsIt() {
        server.run("mns wait 0");
        // With wait 0, reaching the default y of 40 sets the flag, so the limit is inclusive.
        server.run("move miner world 0 40 0");
        assertTrue(miner.isSleepingIgnored());
        server.run("mns y 39");
        // A move that keeps the same Y must leave the flag set, though 40 is now above 39; rising
        // to 41 then clears it.
        server.run("move miner world 0 40 0");
        assertTrue(miner.isSleepingIgnored());
        server.run("move miner world 0 41 0");
        assertFalse(miner.isSleepingIgnored());
    }

    @Test
    void waitSetsTheFlagLaterWithOneTaskPerDescent() throws Exception {
        server.run("mns wait 1");
        server.run("move miner world 0 30 0");
        Thread.sleep(500);
        // The flag is still off half a second in, and a task from this second move would add
        // another flag line, which the final endsWith check rules out.
        server.run("move miner world 0 29 0");
        assertFalse(miner.isSleepingIgnored());
        Thread.sleep(1200);
        assertTrue(out.toString(UTF_8).endsWith("1.\nminer sleeping ignored: true\n"));
    }

    @Test
    void quitClearsTheFlag() {
        server.run("mns wait 0");
        server.run("move miner world 0 30 0");
        assertTrue(miner.isSleepingIgnored());
        // The stub fires the quit event before dropping the player, so the plug-in handles the
        // same object.
        server.run("quit miner");
        assertFalse(miner.isSleepingIgnored());
    }

    @Test
    void disableDropsAPendingTask() throws Exception {
        server.run("mns wait 1");
        server.run("move miner world 0 30 0");
        MainPlugin.getInstance().onDisable();
        Thread.sleep(1200);
        assertFalse(miner.isSleepingIgnored());
    }
}
