package com.lorbeto;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Retroactive methods applied to strongholds in already-generated overworld chunks.
 *
 *  - Method 2 (missing-portal): delete 1 to 3 end-portal-frame blocks from the
 *    stronghold, chosen with a random seeded by the stronghold's start chunk.
 *
 *  - Method 3 (no-structure): scrub the stronghold. Each structure piece column
 *    that contains stronghold blocks is reset to the generator's base column
 *    from ChunkGenerator.getBaseColumn.
 */
public final class EndRetro {

    private EndRetro() {}

    private static final int SET_FLAGS = 2; // notify clients, no neighbour updates

    /** Block types that indicate a stronghold is present in a column. */
    private static final Set<Block> STRONGHOLD_BLOCKS = Set.of(
            Blocks.STONE_BRICKS, Blocks.MOSSY_STONE_BRICKS, Blocks.CRACKED_STONE_BRICKS,
            Blocks.CHISELED_STONE_BRICKS, Blocks.INFESTED_STONE_BRICKS,
            Blocks.INFESTED_MOSSY_STONE_BRICKS, Blocks.INFESTED_CRACKED_STONE_BRICKS,
            Blocks.INFESTED_CHISELED_STONE_BRICKS,
            Blocks.STONE_BRICK_STAIRS, Blocks.STONE_BRICK_SLAB,
            Blocks.SMOOTH_STONE_SLAB, Blocks.IRON_BARS, Blocks.IRON_DOOR,
            Blocks.OAK_DOOR, Blocks.OAK_FENCE, Blocks.OAK_PLANKS,
            Blocks.BOOKSHELF, Blocks.COBWEB, Blocks.TORCH, Blocks.WALL_TORCH,
            Blocks.LADDER, Blocks.END_PORTAL_FRAME, Blocks.END_PORTAL, Blocks.SPAWNER,
            Blocks.CHEST, Blocks.WATER);

    /**
     * Returns null if the registry has no stronghold entry; the caller checks for that.
     */
    public static Structure strongholdStructure(ServerLevel level) {
        return level.registryAccess()
                .registryOrThrow(Registries.STRUCTURE)
                .get(BuiltinStructures.STRONGHOLD);
    }

    /** Method 2: remove a random number of end portal frames from this stronghold. */
    public static void breakPortal(ServerLevel level, StructureStart start) {
        List<BlockPos> frames = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // Scans every block of every piece's bounding box, so the cost grows with the total box
        // volume.
        for (StructurePiece piece : start.getPieces()) {
            BoundingBox box = piece.getBoundingBox();
            for (int x = box.minX(); x <= box.maxX(); x++) {
                for (int y = box.minY(); y <= box.maxY(); y++) {
                    for (int z = box.minZ(); z <= box.maxZ(); z++) {
                        cursor.set(x, y, z);
                        if (level.getBlockState(cursor).is(Blocks.END_PORTAL_FRAME)) {
                            frames.add(cursor.immutable());
                        }
                    }
                }
            }
        }
        if (frames.isEmpty()) return;

        // Seeded by the stronghold anchor chunk => deterministic across restarts.
        RandomSource random = RandomSource.create(start.getChunkPos().toLong());
        // Example: 12 frames found and nextInt(3) returns 1 gives 2 removed; with only 1 frame
        // found, at most 1.
        int toRemove = Math.min(frames.size(), 1 + random.nextInt(3)); // remove 1..3
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int i = 0; i < toRemove && !frames.isEmpty(); i++) {
            BlockPos pos = frames.remove(random.nextInt(frames.size()));
            level.setBlock(pos, air, SET_FLAGS);
        }
        // toRemove never exceeds the list size, so it equals the number actually removed.
        LorbeTo.LOGGER.info("Removed {} portal frame(s) at {} (missing-portal).",
                toRemove, start.getChunkPos());
    }

    /** Method 3: wipe this stronghold's blocks back to the natural terrain. */
    public static void clearStronghold(ServerLevel level, StructureStart start) {
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState randomState = level.getChunkSource().randomState();
        // maxBuildHeight is exclusive. Example: min -64, max 320 gives y from -64 to 319.
        int worldMin = level.getMinBuildHeight();
        int worldMax = level.getMaxBuildHeight() - 1;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (StructurePiece piece : start.getPieces()) {
            BoundingBox box = piece.getBoundingBox();
            int minY = Math.max(box.minY(), worldMin);
            int maxY = Math.min(box.maxY(), worldMax);
            // A piece lying wholly outside the build height is skipped.
            if (minY > maxY) continue;

            for (int x = box.minX(); x <= box.maxX(); x++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    // Only touch columns that actually contain stronghold material.
                    if (!columnHasStructure(level, x, z, minY, maxY, cursor)) continue;

                    // Natural base terrain for this column from the generator.
                    NoiseColumn column = generator.getBaseColumn(x, z, level, randomState);
                    for (int y = minY; y <= maxY; y++) {
                        // Indexed by absolute world y, matching the loop.
                        BlockState natural = column.getBlock(y);
                        cursor.set(x, y, z);
                        level.setBlock(cursor, natural, SET_FLAGS);
                    }
                }
            }
        }
        LorbeTo.LOGGER.info("Cleared stronghold at {} (retroactive no-structure).", start.getChunkPos());
    }

    /**
     * Reuses the caller's cursor to avoid allocation; the caller sets it again before each write.
     */
    private static boolean columnHasStructure(ServerLevel level, int x, int z, int minY, int maxY, BlockPos.MutableBlockPos cursor) {
        for (int y = minY; y <= maxY; y++) {
            cursor.set(x, y, z);
            if (STRONGHOLD_BLOCKS.contains(level.getBlockState(cursor).getBlock())) {
                return true;
            }
        }
        return false;
    }
}
