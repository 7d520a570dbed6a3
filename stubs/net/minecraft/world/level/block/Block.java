// Stand-in for the game's block type: a name and its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this);
    String name;

    public BlockState defaultBlockState() { return defaultState; }

    @Override
    public String toString() { return name; }
}
