// Stand-in for the dedicated server launcher: loads the mod as NeoForge does and reads console lines.
package net.minecraft.server;

import com.lorbeto.EndEventHandler;
import com.lorbeto.LorbeTo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public final class Main {
    static {
        // Once per JVM, as the loader does: construct the @Mod class and register the @EventBusSubscriber.
        new LorbeTo(BusBuilder.builder().build(), new ModContainer());
        NeoForge.EVENT_BUS.register(EndEventHandler.class);
    }

    private Main() {}

    public static MinecraftServer start(Path worldDir) {
        MinecraftServer server = new MinecraftServer(worldDir);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        // Posts only these two events; NeoForge's server posts more during startup, such as
        // ServerStartedEvent.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        return server;
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = start(Path.of(args.length > 0 ? args[0] : "world"));
        CommandSourceStack console = new CommandSourceStack("Server", 4, server, System.out::println);
        CommandSourceStack player = new CommandSourceStack("Player", 0, server, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("stop"); ) {
            String[] words = line.split(" +");
            try {
                // Besides commands, this console takes player followed by a command, run at
                // permission 0, travel with a dimension name, which posts a travel event, and load
                // with chunk X and Z, which loads that chunk and counts its blocks; the game's
                // console only runs commands.
                switch (words[0]) {
                    case "player" -> server.dispatcher.execute(line.substring(6), player);
                    case "travel" -> travel(words);
                    case "load" -> load(server.overworld(), words);
                    default -> server.dispatcher.execute(line.replaceFirst("^/", ""), console);
                }
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
        server.stop();
    }

    private static void travel(String[] words) {
        ResourceKey<Level> dimension = Stream.of(Level.OVERWORLD, Level.NETHER, Level.END)
                .filter(key -> words.length == 2 && key.location().equals("minecraft:" + words[1])).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Usage: travel <overworld|the_nether|the_end>"));
        boolean cancelled = NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(dimension)).isCanceled();
        System.out.println("Travel to " + dimension + ": " + (cancelled ? "cancelled" : "allowed"));
    }

    private static void load(ServerLevel level, String[] words) {
        if (!String.join(" ", words).matches("load -?\\d+ -?\\d+")) throw new IllegalArgumentException("Usage: load <X> <Z>");
        ChunkPos chunk = new ChunkPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
        level.loadChunk(chunk.x, chunk.z);
        Map<String, Integer> counts = new TreeMap<>();
        for (int i = 0; i < 16 * 16; i++) {
            for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
                Block block = level.getBlockState(new BlockPos(chunk.x * 16 + i % 16, y, chunk.z * 16 + i / 16)).getBlock();
                if (block != Blocks.STONE && block != Blocks.AIR) counts.merge(block.toString(), 1, Integer::sum);
            }
        }
        String list = counts.toString().replaceAll("[{}]", "").replace('=', ' ');
        System.out.println("Chunk " + chunk + ": " + (list.isEmpty() ? "nothing but stone and air" : list));
    }
}
