// Stand-in for the game's generator random state, only handed through.
package net.minecraft.world.level.levelgen;

public class RandomState {}
