// Stand-in for the game's command source.
package net.minecraft.commands;

import com.mojang.logging.LogUtils;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;

public class CommandSourceStack {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final String name;
    private final int permission;
    private final MinecraftServer server;
    private final Consumer<String> output;

    public CommandSourceStack(String name, int permission, MinecraftServer server, Consumer<String> output) {
        this.name = name;
        this.permission = permission;
        this.server = server;
        this.output = output;
    }

    public boolean hasPermission(int level) { return permission >= level; }
    public MinecraftServer getServer() { return server; }

    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        String text = message.get().getString();
        output.accept(text);
        // A broadcast only goes to the log here; the game also sends it to other operators.
        if (broadcast) LOGGER.info("[{}: {}]", name, text);
    }
}
