/*
 * Keeps the mod's settings in static fields and copies them to and from a pretty-printed JSON file
 * in the loader's config folder. Both save and load walk the public fields by reflection, so each
 * JSON key is a field's name. The client entrypoint calls load at start. IO and access errors are
 * printed to standard error, not thrown.
 */
package uwu.ramona.bazaar.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings shown by BazaarConfigScreen, kept in config/bazaarflip.json. Every public static field
 * is saved and loaded under its own name. Intervals are in seconds and the threshold in percent.
 */
public class BazaarConfig {
    public static boolean enableMonitoring = true;
    public static boolean enableBackgroundMonitoring = false;
    public static boolean enableBuyTitleAlert = true;
    public static boolean enableSellTitleAlert = true;
    public static int updateInterval = 60;
    public static int minBuyVolume = 100000;
    public static int minSellVolume = 100000;
    public static int maxSpendLimit = 10000000;
    public static int backgroundMonitoringInterval = 300;
    public static int backgroundAlertThreshold = 10;
    /** 0 None, 1 Chat Only, 2 Discord Only, 3 Chat & Discord. */
    public static int alertMode = 1;
    /** 1..5 for 0.5x..1.5x; 3 is 1.0x. */
    public static int guiScale = 3;
    public static String webhookUrl = "";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("bazaarflip.json");
    }

    public static void save() {
        Path file = file();
        JsonObject json = new JsonObject();
        try {
            for (Field field : BazaarConfig.class.getFields()) {
                // Static fields are read with a null receiver, and Gson turns each value into a
                // JSON number, boolean or string.
                json.add(field.getName(), GSON.toJsonTree(field.get(null)));
            }
            // Creates the config folder on first save; if a plain file holds that path this
            // throws, and the catch below prints it.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(json, writer);
            }
        } catch (IOException | IllegalAccessException e) {
            System.err.println("[BazaarFlip] Could not save config: " + e);
        }
    }

    /**
     * Without a saved file the current values stay.
     */
    public static void load() {
        Path file = file();
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Field field : BazaarConfig.class.getFields()) {
                // Keys missing from the file leave their field unchanged, and keys with no
                // matching field are ignored.
                if (json.has(field.getName())) {
                    // Gson converts each value to the field's declared type, such as int for
                    // updateInterval.
                    field.set(null, GSON.fromJson(json.get(field.getName()), field.getType()));
                }
            }
        } catch (IOException | IllegalAccessException e) {
            System.err.println("[BazaarFlip] Could not load config: " + e);
        }
    }
}
