// Stand-in for the game's block list; each block is named after its field.
package net.minecraft.world.level.block;

import java.lang.reflect.Field;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(), STONE = new Block(), STONE_BRICKS = new Block(),
            MOSSY_STONE_BRICKS = new Block(), CRACKED_STONE_BRICKS = new Block(), CHISELED_STONE_BRICKS = new Block(),
            INFESTED_STONE_BRICKS = new Block(), INFESTED_MOSSY_STONE_BRICKS = new Block(),
            INFESTED_CRACKED_STONE_BRICKS = new Block(), INFESTED_CHISELED_STONE_BRICKS = new Block(),
            STONE_BRICK_STAIRS = new Block(), STONE_BRICK_SLAB = new Block(), SMOOTH_STONE_SLAB = new Block(),
            IRON_BARS = new Block(), IRON_DOOR = new Block(), OAK_DOOR = new Block(), OAK_FENCE = new Block(),
            OAK_PLANKS = new Block(), BOOKSHELF = new Block(), COBWEB = new Block(), TORCH = new Block(),
            WALL_TORCH = new Block(), LADDER = new Block(), END_PORTAL_FRAME = new Block(), END_PORTAL = new Block(),
            SPAWNER = new Block(), CHEST = new Block(), WATER = new Block();

    static {
        // Names each block after its field in lower case, so toString gives end_portal_frame; the
        // game's Block prints Block{minecraft:end_portal_frame}.
        for (Field field : Blocks.class.getFields()) {
            try {
                ((Block) field.get(null)).name = field.getName().toLowerCase();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
