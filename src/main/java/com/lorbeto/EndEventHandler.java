package com.lorbeto;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@EventBusSubscriber(modid = LorbeTo.MODID)
public final class EndEventHandler {

    private EndEventHandler() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        EndCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Load persistent state from the overworld data storage.
        EndSettings.load(event.getServer());
    }

    /**
     * Dropping the cached data and toggles makes every handler gate fail until the next load.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        EndSettings.clear();
    }

    // ---- Method 1: NO-COLLISION -------------------------------------------
    // Cancel any entity's travel into The End.
    @SubscribeEvent
    public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
        // Reads the volatile cache, so cancelling needs both master and no-collision on.
        if (!EndSettings.noCollisionActive()) return;
        if (event.getDimension() == Level.END) {
            event.setCanceled(true);
        }
    }

    // ---- Methods 2 & 3: RETROACTIVE work on already-generated chunks ------
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Gate cheaply first.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only overworld strongholds are processed.
        if (level.dimension() != Level.OVERWORLD) return;
        boolean wantStructure = EndSettings.noStructureActive();
        boolean wantPortal = EndSettings.missingPortalActive();
        if (!wantStructure && !wantPortal) return;

        EndSavedData data = EndSettings.data;
        // Null before load at server start or after clear at stop.
        if (data == null) return;

        Structure stronghold = EndRetro.strongholdStructure(level);
        if (stronghold == null) return;

        StructureStart start = event.getChunk().getStartForStructure(stronghold);
        // Only the chunk holding the structure start yields a valid start,
        // so each stronghold is acted on once.
        if (start == null || !start.isValid()) return;

        // The packed anchor chunk is the key for both marker sets and also seeds breakPortal's
        // random.
        long key = start.getChunkPos().toLong();

        // When both methods are active, only the clear runs, and no portal marker is recorded for
        // that stronghold.
        if (wantStructure) {
            if (data.isStrongholdCleared(key)) return;
            data.markStrongholdCleared(key); // mark first so re-entrancy is safe
            // Defer to the server thread so world writes run on the main thread.
            level.getServer().execute(() -> EndRetro.clearStronghold(level, start));
        } else {
            if (data.isPortalBroken(key)) return;
            data.markPortalBroken(key);
            level.getServer().execute(() -> EndRetro.breakPortal(level, start));
        }
    }
}
