// Stand-in for the game's NBT compound; a missing key reads false or empty.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.HashMap;

public class CompoundTag implements Serializable {
    private final HashMap<String, Object> values = new HashMap<>();

    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public long[] getLongArray(String key) { return values.get(key) instanceof long[] a ? a : new long[0]; }
    public void putLongArray(String key, long[] value) { values.put(key, value); }
}
