package com.lorbeto;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent server-only state, stored in the overworld data storage.
 * Tracks the four toggles plus per-stronghold "already processed" markers so the
 * retroactive methods never re-process a stronghold they have already handled.
 */
public class EndSavedData extends SavedData {

    /**
     * The storage key for the saved file; changing it leaves earlier state unread and starts from
     * defaults.
     */
    public static final String ID = LorbeTo.MODID + "_end";

    public boolean master = false;
    public boolean noCollision = false;
    public boolean missingPortal = false;
    public boolean noStructure = false;

    /** Stronghold anchor chunks already scrubbed by Method 3 (no-structure). */
    private final LongSet clearedStrongholds = new LongOpenHashSet();
    /** Stronghold anchor chunks already had portal frames broken by Method 2. */
    private final LongSet brokenPortals = new LongOpenHashSet();

    public static SavedData.Factory<EndSavedData> factory() {
        // No data-fixer type is given, so saved tags are loaded without any upgrade step.
        return new SavedData.Factory<>(EndSavedData::new, EndSavedData::load, null);
    }

    /**
     * Missing keys read as false or empty arrays, so an empty tag gives all toggles off and no
     * markers.
     */
    public static EndSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        EndSavedData data = new EndSavedData();
        data.master = tag.getBoolean("master");
        data.noCollision = tag.getBoolean("noCollision");
        data.missingPortal = tag.getBoolean("missingPortal");
        data.noStructure = tag.getBoolean("noStructure");
        for (long l : tag.getLongArray("clearedStrongholds")) data.clearedStrongholds.add(l);
        for (long l : tag.getLongArray("brokenPortals")) data.brokenPortals.add(l);
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // The toggles are plain public fields written outside the monitor; only the sets are
        // guarded.
        tag.putBoolean("master", master);
        tag.putBoolean("noCollision", noCollision);
        tag.putBoolean("missingPortal", missingPortal);
        tag.putBoolean("noStructure", noStructure);
        // copy under the object monitor so a concurrent mark* can't mutate the
        // fastutil sets mid-serialization
        synchronized (this) {
            tag.putLongArray("clearedStrongholds", clearedStrongholds.toLongArray());
            tag.putLongArray("brokenPortals", brokenPortals.toLongArray());
        }
        return tag;
    }

    /**
     * Synchronized with save() so a lookup or mark never overlaps serialization of the sets.
     */
    public synchronized boolean isStrongholdCleared(long chunk) { return clearedStrongholds.contains(chunk); }
    /**
     * add returns false for a duplicate, so data is only marked dirty on a real change.
     */
    public synchronized void markStrongholdCleared(long chunk) { if (clearedStrongholds.add(chunk)) setDirty(); }

    public synchronized boolean isPortalBroken(long chunk) { return brokenPortals.contains(chunk); }
    public synchronized void markPortalBroken(long chunk) { if (brokenPortals.add(chunk)) setDirty(); }
}
