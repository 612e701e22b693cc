package org.quaverel.managers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.quaverel.main.QuaveRel;

/**
 * Asks Spigot's update API for the resource's latest version; the JVM property
 * quaverel.update-url points it at another address. A check starts when it is created.
 */
public class UpdateChecker {

    private final int resourceId;
    /**
     * Null until a check succeeds, and after a failed one.
     */
    public String latestVersion;
    public String currentVersion;
    public boolean canUpdate;

    public UpdateChecker(QuaveRel plugin, int resourceId) {
        this.resourceId = resourceId;
        currentVersion = plugin.getDescription().getVersion();
        checkForUpdates();
    }

    public CompletableFuture<Void> checkForUpdates() {
        return CompletableFuture.runAsync(() -> {
            String base = System.getProperty("quaverel.update-url", "https://api.spigotmc.org");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new URL(base + "/legacy/update.php?resource=" + resourceId).openStream(), StandardCharsets.UTF_8))) {
                latestVersion = reader.readLine();
            } catch (IOException e) {
                latestVersion = null;
            }
            canUpdate = latestVersion != null && !latestVersion.equals(currentVersion);
        });
    }

    public String updateText() {
        return "&2A new update is available &8- &8(&9v" + latestVersion + "&8) &2running &8(&6v" + currentVersion + "&8)";
    }
}
