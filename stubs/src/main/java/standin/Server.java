/*
 * Stand-in for a Bukkit server, not a real one. It loads plugins/*.jar, enables them, runs the
 * scheduler on a 20-ticks-a-second clock and takes console lines on standard input:
 *   join <name> [permission ...]                      a player comes online
 *   as <name> <command line>                          the player runs a command
 *   place <name> <x> <y> <z> [line1|line2|line3|line4] the player puts a sign there and writes it
 *   break <name> <x> <y> <z>                          the player breaks the block there
 *   click <name> left|right <x> <y> <z>               the player clicks the block there
 *   stop                                              disables the plugins and exits
 * Any other line is a console command. Output goes to standard output without colour codes.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    public static Server current;

    public final Map<String, Player> players = new LinkedHashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final List<String> output = Collections.synchronizedList(new ArrayList<String>());
    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Block> blocks = new HashMap<>();
    private final World world = new World("world");

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        current = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        server.enable();
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> server.scheduler.advance(1), 50, 50, TimeUnit.MILLISECONDS);
        server.print("Done. Type stop to stop the server.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.handle(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.disable();
        System.exit(0);
    }

    /**
     * Reads plugin.yml through the loader and constructs the plugin's main class, as for a jar.
     */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin plugin = JavaPlugin.load(loader, pluginsFolder);
        plugins.add(plugin);
        return plugin;
    }

    public void enable() {
        for (JavaPlugin plugin : plugins) {
            plugin.onEnable();
        }
    }

    public void disable() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    public void print(String text) {
        String plain = text.replaceAll("\u00A7.", "");
        output.add(plain);
        System.out.println(plain);
    }

    /**
     * Runs one console line.
     */
    public void handle(String line) {
        String[] words = line.split(" ");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "":
                return;
            case "join":
                players.put(words[1], new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length))));
                return;
            case "as":
                dispatch(player, line.split(" ", 3)[2]);
                return;
            case "place": {
                Block block = newBlock(Material.OAK_SIGN, words, 2);
                String[] typed = words.length > 5 ? line.split(" ", 6)[5].split("\\|", -1) : new String[0];
                String[] lines = {"", "", "", ""};
                System.arraycopy(typed, 0, lines, 0, Math.min(typed.length, lines.length));
                blocks.put(place(words, 2), block);
                if (call(new SignChangeEvent(block, player, lines))) {
                    System.arraycopy(lines, 0, ((Sign) block.getState()).getLines(), 0, lines.length);
                }
                return;
            }
            case "break": {
                if (call(new BlockBreakEvent(blockAt(words, 2), player))) {
                    blocks.remove(place(words, 2));
                }
                return;
            }
            case "click": {
                Block block = blockAt(words, 3);
                boolean right = words[2].equals("right");
                call(new PlayerInteractEvent(player, right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block, EquipmentSlot.HAND));
                if (right) {
                    call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.OFF_HAND));
                }
                return;
            }
            default:
                dispatch(console, line);
        }
    }

    /**
     * The coordinates in words from that index on, as a key of blocks.
     */
    private static String place(String[] words, int from) {
        return words[from] + " " + words[from + 1] + " " + words[from + 2];
    }

    private Block newBlock(Material type, String[] words, int from) {
        return new Block(type, world, Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /**
     * The sign placed there, else stone.
     */
    private Block blockAt(String[] words, int from) {
        Block placed = blocks.get(place(words, from));
        return placed != null ? placed : newBlock(Material.STONE, words, from);
    }

    /**
     * Fires the event and tells whether it went through, not cancelled.
     */
    private boolean call(Event event) {
        pluginManager.callEvent(event);
        return !event.isCancelled();
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        print("Unknown command: " + words[0]);
    }
}
