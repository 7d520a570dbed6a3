// Stand-in for the game's chunk position.
package net.minecraft.world.level;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public long toLong() { return (x & 0xFFFFFFFFL) | ((long) z << 32); }

    @Override
    public String toString() { return "[" + x + ", " + z + "]"; }
}
