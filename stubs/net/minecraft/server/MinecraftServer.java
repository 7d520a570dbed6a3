// Stand-in for the game's dedicated server; tasks run at once on its one thread.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel overworld;

    public MinecraftServer(Path worldDir) { overworld = new ServerLevel(this, worldDir.resolve("data")); }

    public ServerLevel overworld() { return overworld; }
    /**
     * Runs the task at once on the caller's thread; the game queues tasks from other threads.
     */
    public void execute(Runnable task) { task.run(); }

    public void stop() {
        overworld.getDataStorage().save();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
