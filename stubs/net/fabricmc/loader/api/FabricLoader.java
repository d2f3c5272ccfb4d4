// Stand-in for Fabric Loader.
package net.fabricmc.loader.api;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir;

    public static FabricLoader getInstance() { return INSTANCE; }
    public void setGameDir(Path gameDir) { this.gameDir = gameDir; }
    public Path getConfigDir() { return gameDir.resolve("config"); }

    /**
     * A missing key throws here, where Fabric Loader returns an empty list; only this jar's
     * fabric.mod.json is read.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        try (Reader reader = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            List<T> created = new ArrayList<>();
            for (JsonElement name : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                created.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
            return created;
        } catch (Exception exception) {
            throw new IllegalStateException("Could not load the " + key + " entrypoints of fabric.mod.json", exception);
        }
    }
}
