// Stand-in for NeoForge's event posted when an entity goes to another dimension.
package net.neoforged.neoforge.event.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityTravelToDimensionEvent extends Event implements ICancellableEvent {
    private final ResourceKey<Level> dimension;

    public EntityTravelToDimensionEvent(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public ResourceKey<Level> getDimension() { return dimension; }
}
