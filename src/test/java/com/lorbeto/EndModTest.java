package com.lorbeto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EndModTest {
    private static final long ORIGIN = new ChunkPos(0, 0).toLong();

    @TempDir
    Path worldDir;
    private MinecraftServer server;

    @BeforeEach
    void start() { server = Main.start(worldDir); }

    @AfterEach
    void stop() { server.stop(); }

    private String run(int permission, String line) {
        StringBuilder out = new StringBuilder();
        server.dispatcher.execute(line, new CommandSourceStack("Tester", permission, server, out::append));
        return out.toString();
    }

    private String op(String line) { return run(2, line); }

    private EndSavedData saved() {
        return server.overworld().getDataStorage().computeIfAbsent(EndSavedData.factory(), EndSavedData.ID);
    }

    private boolean travelCancelled(ResourceKey<Level> dimension) {
        return NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(dimension)).isCanceled();
    }

    /** Every block position of the chunk, over the whole build height. */
    private Stream<BlockPos> chunkBlocks(int chunkX, int chunkZ) {
        ServerLevel level = server.overworld();
        return IntStream.range(0, 16 * 16).boxed().flatMap(i -> IntStream.range(level.getMinBuildHeight(), level.getMaxBuildHeight())
                .mapToObj(y -> new BlockPos(chunkX * 16 + i % 16, y, chunkZ * 16 + i / 16)));
    }

    private long frames(int chunkX, int chunkZ) {
        return chunkBlocks(chunkX, chunkZ).filter(p -> server.overworld().getBlockState(p).is(Blocks.END_PORTAL_FRAME)).count();
    }

    /** Whether each column of the chunk equals the generator's base column. */
    private boolean natural(int chunkX, int chunkZ) {
        ServerLevel level = server.overworld();
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        return chunkBlocks(chunkX, chunkZ).allMatch(p -> level.getBlockState(p)
                == generator.getBaseColumn(p.getX(), p.getZ(), level, level.getChunkSource().randomState()).getBlock(p.getY()));
    }

    @Test
    void masterSwitchReportsActiveMethods() {
        assertEquals("End restriction ON. Active methods: none selected", op("end on"));
        op("end no-collision enable");
        op("end no-structure enable");
        assertEquals("End restriction ON. Active methods: no-collision no-structure", op("end on"));
        assertEquals("End restriction OFF. Active methods: none (master off)", op("end off"));
    }

    @Test
    void methodToggleIsSavedAndNotesMasterOff() {
        assertTrue(op("end missing-portal enable").contains("(Note: master switch is OFF,"));
        assertTrue(saved().missingPortal);
        op("end on");
        assertEquals("Method 'missing-portal' disabled.", op("end missing-portal disable"));
        assertFalse(saved().missingPortal);
    }

    @Test
    void statusShowsEachValue() {
        op("end on");
        op("end missing-portal enable");
        assertEquals("End restriction: ON\n  no-collision:   disabled\n  missing-portal: enabled\n  no-structure:   disabled",
                op("end status"));
    }

    @Test
    void onlyOperatorsRunEndCommands() {
        for (String line : new String[] {"end on", "end status", "end no-collision enable"}) {
            assertThrows(IllegalArgumentException.class, () -> run(0, line));
        }
        assertFalse(saved().master || saved().noCollision);
        op("end on");
        assertTrue(saved().master);
    }

    @Test
    void noCollisionCancelsEndTravelOnlyWithMasterOn() {
        op("end no-collision enable");
        assertFalse(travelCancelled(Level.END));
        op("end on");
        assertTrue(travelCancelled(Level.END));
        assertFalse(travelCancelled(Level.NETHER));
        op("end no-collision disable");
        assertFalse(travelCancelled(Level.END));
    }

    @Test
    void missingPortalBreaksOneToThreeFramesOnce() {
        op("end on");
        op("end missing-portal enable");
        server.overworld().loadChunk(0, 0);
        long left = frames(0, 0);
        assertTrue(left >= 9 && left <= 11, left + " frames left");
        assertTrue(saved().isPortalBroken(ORIGIN));
        server.overworld().loadChunk(0, 0);
        assertEquals(left, frames(0, 0));
        server.overworld().loadChunk(1, 1);
        assertTrue(natural(1, 1));
    }

    @Test
    void noStructureClearsStrongholdAloneWhenBothMethodsAreOn() {
        op("end on");
        op("end no-structure enable");
        op("end missing-portal enable");
        server.overworld().loadChunk(8, 8);
        assertTrue(natural(8, 8));
        long key = new ChunkPos(8, 8).toLong();
        assertTrue(saved().isStrongholdCleared(key));
        assertFalse(saved().isPortalBroken(key));
    }

    @Test
    void stateOutlivesRestartAndStopClosesEveryGate() {
        for (String line : new String[] {"end on", "end no-collision enable", "end missing-portal enable", "end no-structure enable"}) {
            op(line);
        }
        server.overworld().loadChunk(0, 0);
        server.stop();
        assertFalse(EndSettings.noCollisionActive() || EndSettings.missingPortalActive() || EndSettings.noStructureActive());
        assertNull(EndSettings.data);
        server = Main.start(worldDir);
        assertTrue(saved().master && saved().noCollision && saved().missingPortal && saved().noStructure);
        assertTrue(saved().isStrongholdCleared(ORIGIN));
        assertTrue(travelCancelled(Level.END));
    }
}
