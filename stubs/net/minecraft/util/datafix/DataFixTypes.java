// Stand-in for the game's data-fixer types; the mod names none.
package net.minecraft.util.datafix;

public enum DataFixTypes {}
