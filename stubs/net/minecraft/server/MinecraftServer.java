// Stand-in for the game's dedicated server: its overworld and command dispatcher; tasks run at once on one thread.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel overworld;

    public MinecraftServer(Path worldDir) {
        Registry<Structure> structures = new Registry<>(Map.of(BuiltinStructures.STRONGHOLD, new Structure()));
        overworld = new ServerLevel(this, Level.OVERWORLD, new RegistryAccess(Map.of(Registries.STRUCTURE, structures)),
                worldDir.resolve("data"));
    }

    public ServerLevel overworld() { return overworld; }
    public void execute(Runnable task) { task.run(); }

    /** Saves the dirty saved data, then tells the mods that the server has stopped. */
    public void stop() {
        overworld.getDataStorage().save();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
