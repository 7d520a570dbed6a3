// Stand-in for the game's terrain column, for flat terrain: stone below the surface, air above.
package net.minecraft.world.level;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NoiseColumn {
    private final int surface;

    public NoiseColumn(int surface) { this.surface = surface; }

    public BlockState getBlock(int y) { return (y < surface ? Blocks.STONE : Blocks.AIR).defaultBlockState(); }
}
