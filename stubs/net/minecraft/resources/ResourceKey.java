// Stand-in for the game's resource key, such as minecraft:the_end.
package net.minecraft.resources;

public record ResourceKey<T>(String location) {
    @Override
    public String toString() { return location; }
}
