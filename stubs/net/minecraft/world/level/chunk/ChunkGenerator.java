// Stand-in for the game's terrain generator: flat terrain, stone below y 64.
package net.minecraft.world.level.chunk;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    public NoiseColumn getBaseColumn(int x, int z, ServerLevel level, RandomState randomState) { return new NoiseColumn(64); }
}
