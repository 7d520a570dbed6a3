// Stand-in for the game's overworld, unsaved: blocks set over the terrain; a stronghold where X and Z are multiples of 8.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public class ServerLevel extends Level {
    private static final List<Block> WALLS = List.of(Blocks.STONE_BRICKS, Blocks.MOSSY_STONE_BRICKS, Blocks.CRACKED_STONE_BRICKS);
    private final Structure stronghold = new Structure();
    private final RegistryAccess registries = new RegistryAccess(
            Map.of(Registries.STRUCTURE, new Registry<>(Map.of(BuiltinStructures.STRONGHOLD, stronghold))));
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path dataDir) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir, registries);
    }

    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public MinecraftServer getServer() { return server; }
    public RegistryAccess registryAccess() { return registries; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        // Reads through at any height, even outside -64 to 320; the game gives void air outside
        // the build height.
        return set != null ? set : chunkSource.getGenerator()
                .getBaseColumn(pos.getX(), pos.getZ(), this, chunkSource.randomState()).getBlock(pos.getY());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Keeps any state at any position and ignores the flags; the game's setBlock returns false
        // outside the build height and uses the flags for updates.
        blocks.put(pos.immutable(), state);
        return true;
    }

    /** Generates chunk X, Z the first time, and posts ChunkEvent.Load on every load. */
    public void loadChunk(int x, int z) {
        ChunkPos pos = new ChunkPos(x, z);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunks.computeIfAbsent(pos.toLong(), key -> generate(pos))));
    }

    /** A brick-walled portal room with a ring of 12 frames, and a corridor, below the surface. */
    private ChunkAccess generate(ChunkPos pos) {
        // Strongholds sit on this grid of chunks here; the game places them in rings around the
        // world's origin.
        if (pos.x % 8 != 0 || pos.z % 8 != 0) return new ChunkAccess(Map.of());
        int x0 = pos.x * 16, z0 = pos.z * 16;
        List<StructurePiece> pieces = List.of(new StructurePiece(new BoundingBox(x0, 20, z0, x0 + 10, 28, z0 + 10)),
                new StructurePiece(new BoundingBox(x0 + 11, 20, z0 + 3, x0 + 15, 24, z0 + 7)));
        for (StructurePiece piece : pieces) {
            BoundingBox b = piece.getBoundingBox();
            for (int x = b.minX(); x <= b.maxX(); x++) {
                for (int y = b.minY(); y <= b.maxY(); y++) {
                    for (int z = b.minZ(); z <= b.maxZ(); z++) {
                        boolean wall = x == b.minX() || x == b.maxX() || y == b.minY() || y == b.maxY() || z == b.minZ() || z == b.maxZ();
                        Block block = wall ? WALLS.get(Math.floorMod(x + y + z, WALLS.size())) : Blocks.AIR;
                        setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 2);
                    }
                }
            }
        }
        BlockState frame = Blocks.END_PORTAL_FRAME.defaultBlockState();
        for (int i = -1; i <= 1; i++) {
            for (int side = -2; side <= 2; side += 4) {
                // These frames carry no facing or eye; the game's portal room frames face inward
                // and may hold eyes.
                setBlock(new BlockPos(x0 + 5 + side, 21, z0 + 5 + i), frame, 2);
                setBlock(new BlockPos(x0 + 5 + i, 21, z0 + 5 + side), frame, 2);
            }
        }
        return new ChunkAccess(Map.of(stronghold, new StructureStart(pos, pieces)));
    }
}
