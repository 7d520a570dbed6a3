package com.lorbeto;

import net.minecraft.server.MinecraftServer;

/**
 * Central, easy-to-reach gating logic. The event handlers ask these methods
 * "should this method apply right now?" instead of scattering checks around.
 *
 * Values are read from the loaded {@link EndSavedData} (persisted in the
 * overworld data storage). {@link #load(MinecraftServer)} is called at
 * server start; {@link #clear()} on server stop.
 */
public final class EndSettings {

    private EndSettings() {}

    /** Cached copies of the saved toggles, readable from any thread. */
    public static volatile boolean master, noCollision, missingPortal, noStructure;
    public static volatile EndSavedData data;

    /** Loads (or creates) the saved data from the overworld storage and syncs the cache. */
    public static EndSavedData load(MinecraftServer server) {
        // After the first call, the storage returns the same instance, so commands and handlers
        // share one object.
        EndSavedData d = server.overworld().getDataStorage()
                .computeIfAbsent(EndSavedData.factory(), EndSavedData.ID);
        sync(d);
        return d;
    }

    public static void sync(EndSavedData d) {
        data = d;
        master = d.master;
        noCollision = d.noCollision;
        missingPortal = d.missingPortal;
        noStructure = d.noStructure;
    }

    public static void clear() { data = null; master = noCollision = missingPortal = noStructure = false; }

    /**
     * Each method applies only while both the master switch and its own toggle are on.
     */
    public static boolean noCollisionActive() { return master && noCollision; }
    public static boolean missingPortalActive() { return master && missingPortal; }
    public static boolean noStructureActive() { return master && noStructure; }
}
