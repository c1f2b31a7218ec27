/*
 * Checks the mod's server-data pack end to end through Example.findPacks: each test points the
 * game folder at a fresh temporary directory, may write the user's config file, posts the event
 * and reads the generated wrench_pickup tag back as JSON. The tests pin down how the config is
 * created, kept, cleaned, expanded from mod references and replaced when broken. The block
 * registry and mod list are static and never reset, so entries registered by one test remain for
 * later ones.
 */
package net.talmelia.create_wrenchable_blocks_plus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class WrenchableBlocksPlusTest {
    @TempDir
    Path game;
    Path config;

    @BeforeEach
    void pointAtGame() {
        FMLPaths.setGameDir(game);
        config = game.resolve("config").resolve(WrenchPickupConfig.CONFIG_FILE_NAME);
    }

    /**
     * A null json writes nothing, so the mod sees either no file or whatever an earlier call left;
     * the tag is read only after asserting exactly one server-data pack came back.
     */
    private JsonObject tagFor(String json) throws IOException {
        if (json != null) {
            Files.createDirectories(config.getParent());
            Files.writeString(config, json);
        }
        List<Pack> packs = Example.findPacks(PackType.SERVER_DATA);
        assertEquals(1, packs.size());
        return JsonParser.parseString(Files.readString(Example.tagFile(packs.get(0)))).getAsJsonObject();
    }

    private static String values(JsonObject tag) {
        return tag.get("values").toString();
    }

    @Test
    void serverDataGetsOneRequiredPackAtTheTopAndClientResourcesNone() {
        Pack pack = Example.findPacks(PackType.SERVER_DATA).get(0);
        assertEquals("create_wrenchable_blocks_plus:config", pack.location().id());
        assertTrue(pack.selectionConfig().required());
        assertEquals(Pack.Position.TOP, pack.selectionConfig().defaultPosition());
        assertTrue(Example.findPacks(PackType.CLIENT_RESOURCES).isEmpty());
    }

    @Test
    void firstRunWritesTheDefaultAndLaterRunsKeepTheUsersConfig() throws IOException {
        String tag = values(tagFor(null));
        assertTrue(Files.readString(config).contains("\"@framedblocks\""));
        // Equal first and last index means the end rod appears exactly once in the tag.
        assertEquals(tag.indexOf("\"minecraft:end_rod\""), tag.lastIndexOf("\"minecraft:end_rod\""));
        assertTrue(tag.contains("\"#c:chests\""));

        String edited = "{\"values\": [\"minecraft:lantern\"]}";
        assertEquals("[\"minecraft:lantern\"]", values(tagFor(edited)));
        assertEquals(edited, Files.readString(config));
    }

    @Test
    void entriesAreTrimmedFilteredAndDeduplicated() throws IOException {
        // Surrounding spaces are trimmed; empty and blank strings, the repeat, the number and the
        // object are dropped, while the malformed id stays as written.
        JsonObject tag = tagFor("{\"values\": [\" minecraft:lantern \", \"\", \"  \", \"minecraft:lantern\", 5, {},"
                + " \"Not An Id\"], \"remove\": [\"#c:chests\"]}");
        assertEquals("[\"minecraft:lantern\",\"Not An Id\"]", values(tag));
        assertEquals("[\"#c:chests\"]", tag.get("remove").toString());

        // A values field that is not an array yields empty values and remove lists.
        tag = tagFor("{\"values\": \"minecraft:lantern\"}");
        assertEquals("[]", values(tag));
        assertEquals("[]", tag.get("remove").toString());
    }

    @Test
    void modReferencesExpandToEachBlockOfALoadedModOnce() throws IOException {
        for (String id : List.of("wbp_test:one", "wbp_test:two", "wbp_test_more:three")) {
            BuiltInRegistries.BLOCK.register(ResourceLocation.parse(id));
        }
        ModList.get().setLoaded("wbp_test");
        ModList.get().setLoaded("wbp_test_more");
        // The first @wbp_test expands to one and two in registration order; three is in another
        // namespace, so it is left out. The explicit id and the repeated reference add nothing, an
        // unloaded mod adds nothing, and a bare @ is kept.
        JsonObject tag = tagFor("{\"values\": [\"@wbp_test\", \"wbp_test:one\", \"@wbp_test\", \"@wbp_absent\", \"@\"]}");
        assertEquals("[\"wbp_test:one\",\"wbp_test:two\",\"@\"]", values(tag));
    }

    @ParameterizedTest
    @ValueSource(strings = {"{\"values\": [", "", "[\"minecraft:lantern\"]"})
    void aBrokenConfigIsReplacedByTheDefault(String broken) throws IOException {
        assertTrue(values(tagFor(broken)).contains("\"minecraft:end_rod\""));
        assertTrue(Files.readString(config).contains("\"@framedblocks\""));
    }

    @Test
    void aFailureLeavesThePackOutWithoutAnException() throws IOException {
        // A plain file where the config folder belongs makes writing the config fail.
        Files.writeString(game.resolve("config"), "a file where the folder should be");
        assertTrue(Example.findPacks(PackType.SERVER_DATA).isEmpty());
    }
}
