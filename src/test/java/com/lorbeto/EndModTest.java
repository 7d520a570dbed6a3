/*
 * Checks the End restriction mod end to end on a server started inside the test, a fresh one on a
 * temporary world folder for each test and stopped after it. Helpers send command lines through
 * the server's dispatcher as a source with a chosen permission level and collect the replies, read
 * the mod's saved data from the overworld's storage, post travel events to see whether they are
 * cancelled, and scan a chunk's blocks. The tests check command replies and permissions, the saved
 * flags, which travel is cancelled, what loading a chunk changes, and that the settings survive a
 * stop and a restart on the same folder.
 */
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
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EndModTest {
    @TempDir
    Path worldDir;
    private MinecraftServer server;

    @BeforeEach
    void start() { server = Main.start(worldDir); }

    @AfterEach
    void stop() { server.stop(); }

    /**
     * Runs one line as a source named Tester with the given permission level and returns all text
     * the command sent back; an unknown or refused line throws IllegalArgumentException from the
     * dispatcher instead.
     */
    private String run(int permission, String line) {
        StringBuilder out = new StringBuilder();
        server.dispatcher.execute(line, new CommandSourceStack("Tester", permission, server, out::append));
        return out.toString();
    }

    /**
     * Runs every line at permission 2, in order, and returns only the last reply, so earlier lines
     * serve as setup; with no lines it returns null.
     */
    private String op(String... lines) {
        String reply = null;
        for (String line : lines) reply = run(2, line);
        return reply;
    }

    /**
     * Looks the mod's saved data up by its ID in the overworld's storage, creating it with the
     * mod's factory if none is there yet, so a test that never ran a command still reads default
     * flags.
     */
    private EndSavedData saved() {
        return server.overworld().getDataStorage().computeIfAbsent(EndSavedData.factory(), EndSavedData.ID);
    }

    private boolean travelCancelled(ResourceKey<Level> dimension) {
        return NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(dimension)).isCanceled();
    }

    private Stream<BlockPos> chunkBlocks(int chunkX, int chunkZ) {
        // Lists all 98304 positions of a chunk (16 by 16 by 384, y from -64 up): index i gives x
        // offset i % 16, z offset i / 16 % 16 and y i / 256 - 64, so i = 300 is offset x 12, z 2
        // at y -63.
        return IntStream.range(0, 16 * 16 * 384).mapToObj(i -> new BlockPos(chunkX * 16 + i % 16, i / 256 - 64, chunkZ * 16 + i / 16 % 16));
    }

    private long frames() {
        // Counts end portal frames in chunk 0, 0, where the level places a ring of 12 when it
        // first generates that chunk.
        return chunkBlocks(0, 0).filter(p -> server.overworld().getBlockState(p).is(Blocks.END_PORTAL_FRAME)).count();
    }

    /** Whether each column of the chunk equals the generator's base column. */
    private boolean natural(int chunkX, int chunkZ) {
        ServerLevel level = server.overworld();
        // Compares states with ==, which works because the base column hands back each block's one
        // shared default state; a block set to the same kind as the terrain there still matches.
        return chunkBlocks(chunkX, chunkZ).allMatch(p -> level.getBlockState(p) == level.getChunkSource().getGenerator()
                .getBaseColumn(p.getX(), p.getZ(), level, level.getChunkSource().randomState()).getBlock(p.getY()));
    }

    @Test
    void masterSwitchReportsActiveMethods() {
        assertEquals("End restriction ON. Active methods: none selected", op("end on"));
        assertEquals("End restriction ON. Active methods: no-collision no-structure",
                op("end no-collision enable", "end no-structure enable", "end on"));
        // Once off, the reply lists no methods even though two are still enabled.
        assertEquals("End restriction OFF. Active methods: none (master off)", op("end off"));
    }

    @Test
    void methodToggleIsSavedAndNotesMasterOff() {
        // Enabling a method while the master switch is off still saves it, and the reply adds a
        // note.
        assertTrue(op("end missing-portal enable").contains("(Note: master switch is OFF,"));
        assertTrue(saved().missingPortal);
        assertEquals("Method 'missing-portal' disabled.", op("end on", "end missing-portal disable"));
        assertFalse(saved().missingPortal);
    }

    @Test
    void statusShowsEachValue() {
        assertEquals("End restriction: ON\n  no-collision:   disabled\n  missing-portal: enabled\n  no-structure:   disabled",
                op("end on", "end missing-portal enable", "end status"));
    }

    @Test
    void onlyOperatorsRunEndCommands() {
        // A permission-0 source is refused, so the dispatcher throws and the master flag stays
        // false.
        assertThrows(IllegalArgumentException.class, () -> run(0, "end on"));
        assertFalse(saved().master);
        op("end on");
        assertTrue(saved().master);
    }

    @Test
    void noCollisionCancelsEndTravelOnlyWithMasterOn() {
        op("end no-collision enable");
        // Enabled alone, no-collision cancels nothing; with the master on it cancels travel to the
        // End only, not to the Nether.
        assertFalse(travelCancelled(Level.END));
        op("end on");
        assertTrue(travelCancelled(Level.END));
        assertFalse(travelCancelled(Level.NETHER));
    }

    @Test
    void missingPortalBreaksOneToThreeFramesOnce() {
        op("end on", "end missing-portal enable");
        server.overworld().loadChunk(0, 0);
        // The ring holds 12 frames, so breaking one to three of them leaves 9 to 11.
        long left = frames();
        assertTrue(left >= 9 && left <= 11, left + " frames left");
        assertTrue(saved().isPortalBroken(new ChunkPos(0, 0).toLong()));
        // A second load of the same chunk must leave the frame count unchanged.
        server.overworld().loadChunk(0, 0);
        assertEquals(left, frames());
        // Chunk 1, 1 has no stronghold, so every block there must still match the terrain.
        server.overworld().loadChunk(1, 1);
        assertTrue(natural(1, 1));
    }

    @Test
    void noStructureClearsStrongholdAloneWhenBothMethodsAreOn() {
        op("end on", "end no-structure enable", "end missing-portal enable");
        // Chunk 8, 8 holds a stronghold; with both methods on, the whole chunk must match the
        // terrain again and only the stronghold is marked, not the portal.
        server.overworld().loadChunk(8, 8);
        assertTrue(natural(8, 8));
        long key = new ChunkPos(8, 8).toLong();
        assertTrue(saved().isStrongholdCleared(key));
        assertFalse(saved().isPortalBroken(key));
    }

    @Test
    void stateOutlivesRestartAndStopClosesEveryGate() {
        op("end on", "end no-collision enable", "end missing-portal enable", "end no-structure enable");
        server.overworld().loadChunk(0, 0);
        // Stopping must leave every method inactive and EndSettings.data null before the next
        // start in this JVM.
        server.stop();
        assertFalse(EndSettings.noCollisionActive() || EndSettings.missingPortalActive() || EndSettings.noStructureActive());
        assertNull(EndSettings.data);
        // Starting on the same folder must bring back all four flags and the cleared chunk, and
        // End travel is cancelled again without any command.
        server = Main.start(worldDir);
        assertTrue(saved().master && saved().noCollision && saved().missingPortal && saved().noStructure);
        assertTrue(saved().isStrongholdCleared(new ChunkPos(0, 0).toLong()));
        assertTrue(travelCancelled(Level.END));
    }
}
