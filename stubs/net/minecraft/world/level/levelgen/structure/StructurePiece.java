// Stand-in for the game's structure piece: its box.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
    private final BoundingBox box;

    public StructurePiece(BoundingBox box) { this.box = box; }

    public BoundingBox getBoundingBox() { return box; }
}
