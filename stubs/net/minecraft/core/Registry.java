// Stand-in for the game's registry: entries by key.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, T> entries;

    public Registry(Map<ResourceKey<T>, T> entries) { this.entries = entries; }

    public T get(ResourceKey<T> key) { return entries.get(key); }
}
