// Stand-in for the game's chunk: the structure starts in it.
package net.minecraft.world.level.chunk;

import java.util.Map;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkAccess {
    private final Map<Structure, StructureStart> starts;

    public ChunkAccess(Map<Structure, StructureStart> starts) { this.starts = starts; }

    public StructureStart getStartForStructure(Structure structure) { return starts.get(structure); }
}
