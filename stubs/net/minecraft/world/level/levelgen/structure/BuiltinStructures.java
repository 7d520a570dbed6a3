// Stand-in for the game's built-in structure keys.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.resources.ResourceKey;

public final class BuiltinStructures {
    private BuiltinStructures() {}

    public static final ResourceKey<Structure> STRONGHOLD = new ResourceKey<>("minecraft:stronghold");
}
