// Stand-in for the game's registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class Registries {
    private Registries() {}

    public static final ResourceKey<Registry<Structure>> STRUCTURE = new ResourceKey<>("minecraft:worldgen/structure");
}
