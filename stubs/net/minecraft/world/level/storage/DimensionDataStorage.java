// Stand-in for the game's world data storage: one saved data an id, kept in <dir>/<id>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dir;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dir, HolderLookup.Provider registries) {
        this.dir = dir;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        // Unlike the game, which reads compressed NBT and upgrades it with the factory's data-fix
        // type, this reads a Java-serialized tag and never uses that type.
        return (T) cache.computeIfAbsent(id, key -> {
            Path file = dir.resolve(id + ".dat");
            if (!Files.exists(file)) return factory.constructor().get();
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                return factory.deserializer().apply((CompoundTag) in.readObject(), registries);
            } catch (IOException | ClassNotFoundException e) {
                // A file that fails to load throws here, whereas the game logs the error and
                // starts from a new instance.
                throw new IllegalStateException(e);
            }
        });
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (!data.isDirty()) return;
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(Files.createDirectories(dir).resolve(id + ".dat")))) {
                out.writeObject(data.save(new CompoundTag(), registries));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
