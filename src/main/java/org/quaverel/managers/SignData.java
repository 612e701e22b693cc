/*
 * Buffers sign log lines in memory and periodically appends them to a text file per day in the
 * plugin's logs folder. add queues a line. The async timer started by the constructor copies the
 * queue, appends the copy to logs/<date>.txt and then drops the copied lines from the front. It
 * also holds helpers for filling placeholder templates, detecting blank signs and recognising sign
 * materials. LOGS needs QuaveRel.get() to be set by the time this class is first loaded.
 */
package org.quaverel.managers;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.quaverel.main.QuaveRel;

public class SignData {

    public static final Path LOGS = QuaveRel.get().getDataFolder().toPath().resolve("logs");
    /**
     * Copy-on-write because events add lines on the main thread while the async timer iterates and
     * removes what it wrote.
     */
    public static final List<String> CONTENT = new CopyOnWriteArrayList<>();

    public SignData(QuaveRel plugin) {
        // Read in minutes. Example: 5 becomes 5 × 1200 = 6000 ticks, at 20 ticks a second, for
        // both the first delay and the period.
        long delay = plugin.getConfig().getLong("save-log-delay");

        // minutes to ticks
        delay *= 1200L;

        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            if (!CONTENT.isEmpty()) {
                // The date is taken at flush time, so lines buffered before midnight but flushed
                // after it land in the next day's file.
                Path path = LOGS.resolve(StringUtils.getDate() + ".txt");
                List<String> lines = new ArrayList<>(CONTENT);
                write(path, lines);
                // Lines added while writing stay for the next flush.
                for (int i = 0; i < lines.size(); i++) {
                    // Removing index 0 once per copied line works because add only appends, so the
                    // copied lines are still the first entries.
                    CONTENT.remove(0);
                }
            }
        }, delay, delay);
    }

    public static void add(String line) {
        CONTENT.add(line);
    }

    /**
     * Example: the template "%name% at %X%", for a player named Steve and a block at x 10, becomes
     * "Steve at 10".
     */
    public static String packPlaceholders(String str, Block block, Player player, String content) {
        // Content is substituted last, so "%X%" typed in a sign stays as typed.
        return str
                .replace("%time%", StringUtils.getTime())
                .replace("%world%", block.getWorld().getName())
                .replace("%type%", block.getType().name())
                .replace("%mode%", player.getGameMode().name())
                .replace("%name%", player.getName())
                .replace("%X%", "" + block.getX())
                .replace("%Y%", "" + block.getY())
                .replace("%Z%", "" + block.getZ())
                .replace("%prefix%", QuaveRel.get().prefix)
                .replace("%content%", content);
    }

    /**
     * Returns true for a zero-length array. Only exact empty strings count, so a line of spaces
     * makes the sign non-empty.
     */
    public static boolean isEmpty(String[] lines) {
        for (String line : lines) {
            if (!line.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    public static void write(Path path, List<String> content) {
        // CREATE with APPEND starts the file if it is absent and adds to its end otherwise, so
        // every flush on the same day accumulates in one file. An IOException is only printed, and
        // the caller still drops the lines from CONTENT.
        try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8, StandardOpenOption.WRITE, StandardOpenOption.APPEND, StandardOpenOption.CREATE)) {
            for (String line : content) {
                writer.write(line);
                writer.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSign(Material material) {
        // Matches any material whose name contains SIGN, such as both standing and wall variants.
        return material.name().contains("SIGN");
    }
}
