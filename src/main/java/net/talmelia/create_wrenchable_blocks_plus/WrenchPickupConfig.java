/*
 * Turns a user-editable JSON config in the loader's config directory into a block tag file inside
 * a generated data pack folder. prepareGeneratedPack writes the default config if it is missing,
 * reads it (replacing it with the default when it cannot be parsed), builds the "values" and
 * "remove" arrays through readEntries, then writes pack.mcmeta and the tag file. Entries may be
 * block ids, "#"-prefixed tags or "@modid" references; references are expanded from the block
 * registry at the time of the call.
 */
package net.talmelia.create_wrenchable_blocks_plus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WrenchPickupConfig {
    public static final String MOD_ID = "create_wrenchable_blocks_plus";
    public static final String CONFIG_FILE_NAME = "create_wrenchable_blocks_plus.json";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Used both to create a missing config and to replace one that fails to parse.
     */
    private static final String DEFAULT_CONFIG = """
    {
      "values": [
        "minecraft:copper_bulb",
        "minecraft:exposed_copper_bulb",
        "minecraft:oxidized_copper_bulb",
        "minecraft:waxed_copper_bulb",
        "minecraft:waxed_exposed_copper_bulb",
        "minecraft:waxed_oxidized_copper_bulb",
        "minecraft:waxed_weathered_copper_bulb",
        "minecraft:weathered_copper_bulb",
        "minecraft:iron_bars",
        "minecraft:lantern",
        "minecraft:soul_lantern",
        "minecraft:dispenser",
        "minecraft:comparator",
        "minecraft:beacon",
        "minecraft:conduit",
        "minecraft:decorated_pot",
        "minecraft:end_rod",
        "minecraft:crafter",
        "minecraft:calibrated_sculk_sensor",
        "minecraft:jukebox",
        "minecraft:end_rod",
        "minecraft:lightning_rod",
        "minecraft:redstone_block",
        "minecraft:dropper",
        "#minecraft:anvil",
        "minecraft:note_block",
        "minecraft:crafting_table",
        "minecraft:enchanting_table",
        "minecraft:lodestone",
        "create:schematicannon",
        "create:schematic_table",

        "#minecraft:all_signs",
        "#c:skulls",
        "#minecraft:shulker_boxes",
        "#create:seats",
        "#c:chains",
        "#c:player_workstations/furnaces",
        "#c:glass_blocks/tinted",
        "#c:villager_job_sites",
        "#c:barrels",
        "#c:chests",

        "@sophisticatedbackpacks",
        "@sophisticatedstorage",
        "@computercraft",
        "@advancedperipherals",
        "@enderstorage",
        "@vista",
        "@trashcans",
        "@framedblocks"
      ],
      "remove": []
    }
    """;

    public static Path prepareGeneratedPack() throws IOException {
        Path configDir = FMLPaths.CONFIGDIR.get();
        Path configFile = configDir.resolve(CONFIG_FILE_NAME);

        Files.createDirectories(configDir);
        // An existing config is left untouched here, so user edits survive; only readConfig may
        // overwrite it.
        if (Files.notExists(configFile)) {
            Files.writeString(configFile, DEFAULT_CONFIG, StandardCharsets.UTF_8);
            LOGGER.info("Created {}", configFile.toAbsolutePath());
        }

        JsonObject config = readConfig(configFile);
        JsonObject tag = buildTag(config);

        // Generated data pack folder next to the config, holding the create:wrench_pickup block tag.
        Path packRoot = configDir.resolve(".wrenchable_blocks_pack");
        Path tagFile = packRoot.resolve("data")
                .resolve("create")
                .resolve("tags")
                .resolve("block")
                .resolve("wrench_pickup.json");

        // Creates data/create/tags/block so the tag write below cannot fail on a missing parent.
        Files.createDirectories(tagFile.getParent());

        Path packMeta = packRoot.resolve("pack.mcmeta");
        // Rewritten on every call, so the pack metadata is present even if the folder was deleted.
        Files.writeString(packMeta, """
        {
          "pack": {
            "pack_format": 48,
            "description": "Create: Wrenchable Blocks+"
          }
        }
        """, StandardCharsets.UTF_8);

        // The tag file is regenerated from the config on each call, so config edits apply the next
        // time the pack is prepared.
        Files.writeString(tagFile, GSON.toJson(tag) + System.lineSeparator(), StandardCharsets.UTF_8);
        return packRoot;
    }

    /**
     * Returns the root object; malformed JSON or a non-object root (a top-level array, or an empty
     * file, which Gson parses to null) makes it overwrite the file with the default and return the
     * parsed default. A failure to read the file propagates as IOException.
     */
    private static JsonObject readConfig(Path configFile) throws IOException {
        String json = Files.readString(configFile, StandardCharsets.UTF_8);
        try {
            JsonElement parsed = GSON.fromJson(json, JsonElement.class);
            if (parsed == null || !parsed.isJsonObject()) {
                throw new JsonParseException("Root element must be a JSON object");
            }
            return parsed.getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            LOGGER.error("Invalid JSON in {}. Replacing it with the default configuration.", configFile, e);
            Files.writeString(configFile, DEFAULT_CONFIG, StandardCharsets.UTF_8);
            return GSON.fromJson(DEFAULT_CONFIG, JsonObject.class);
        }
    }

    /**
     * Both keys are present in the output, possibly as empty arrays, because readEntries returns
     * an empty array for a missing or non-array field.
     */
    private static JsonObject buildTag(JsonObject config) {
        JsonObject result = new JsonObject();
        result.add("values", readEntries(config, "values"));
        result.add("remove", readEntries(config, "remove"));
        return result;
    }

    /**
     * Trims each string, skips blanks and drops repeats within this one key, so ["a:b", " a:b "]
     * writes "a:b" once. The seen set is per call, so the same id may appear in both "values" and
     * "remove".
     */
    private static JsonArray readEntries(JsonObject config, String key) {
        JsonArray result = new JsonArray();
        Set<String> seen = new HashSet<>();
        JsonElement element = config.get(key);
        if (element == null) {
            return result;
        }
        if (!element.isJsonArray()) {
            LOGGER.warn("Config field '{}' must be an array; ignoring it.", key);
            return result;
        }

        for (JsonElement entry : element.getAsJsonArray()) {
            // Numbers, booleans, objects, arrays and JSON null are skipped with a warning.
            if (!entry.isJsonPrimitive() || !entry.getAsJsonPrimitive().isString()) {
                LOGGER.warn("Ignoring non-string entry in '{}': {}", key, entry);
                continue;
            }
            String value = entry.getAsString().trim();
            if (value.isEmpty()) {
                continue;
            }
            
            // A bare "@" is not a mod reference and falls through to the else branch, where it is
            // written as-is with a warning.
            if (ModBlockCollector.isModReference(value)) {
                String modId = ModBlockCollector.extractModId(value);
                if (modId != null) {
                    List<String> modBlocks = ModBlockCollector.getBlocksFromMod(modId);
                    for (String blockId : modBlocks) {
                        // Mod blocks already listed explicitly earlier are not repeated, and a
                        // later explicit entry for an expanded block is skipped by the seen check
                        // below.
                        if (seen.add(blockId)) {
                            result.add(blockId);
                            LOGGER.info("Added block '{}' from mod '{}' via @{} reference", blockId, modId, modId);
                        }
                    }
                }
            } else {
                if (!seen.add(value)) {
                    continue;
                }
                // Entries failing the shape check are still written, so the game's tag loader
                // reports the exact problem.
                if (!looksLikeTagEntry(value)) {
                    LOGGER.warn(
                            "Entry '{}' in '{}' does not look like a block/tag id. It will still be written so Minecraft can report the exact tag error.",
                            value,
                            key
                    );
                }
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Strips one leading "#", then requires a colon that is neither first nor last, a namespace of
     * [a-z0-9_.-] and a path of [a-z0-9_./-] not ending in "/". "#c:chests" passes; "minecraft:",
     * "Minecraft:stone", "c:foo/" and "a:b:c" (the second colon lands in the path) fail.
     */
    private static boolean looksLikeTagEntry(String value) {
        String candidate = value.startsWith("#") ? value.substring(1) : value;
        int separator = candidate.indexOf(':');
        if (separator <= 0 || separator == candidate.length() - 1) {
            return false;
        }
        String namespace = candidate.substring(0, separator);
        String path = candidate.substring(separator + 1);
        return namespace.matches("[a-z0-9_.-]+")
                && path.matches("[a-z0-9_./-]+")
                && !path.endsWith("/");
    }
}
