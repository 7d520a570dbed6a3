/*
 * Registers the /end command tree, which lets sources with permission level 2 read and change the
 * persisted End toggles. Each write loads the saved data through EndSettings, changes one field,
 * marks the data dirty so it is saved, then re-syncs EndSettings' cached flags so the event
 * handlers see the change at once. Every toggle subcommand is built by one helper that takes a
 * setter.
 */
package com.lorbeto;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * /end control commands, gated to opped players (permission level 2).
 *
 *   /end on|off              master switch
 *   /end no-collision <enable|disable>
 *   /end missing-portal <enable|disable>
 *   /end no-structure <enable|disable>
 *   /end status
 */
public final class EndCommand {

    private EndCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("end")
                .requires(src -> src.hasPermission(2)); // operator-permission gate

        root.then(Commands.literal("on").executes(ctx -> setMaster(ctx.getSource(), true)));
        root.then(Commands.literal("off").executes(ctx -> setMaster(ctx.getSource(), false)));

        root.then(toggle("no-collision", (d, v) -> d.noCollision = v));
        root.then(toggle("missing-portal", (d, v) -> d.missingPortal = v));
        root.then(toggle("no-structure", (d, v) -> d.noStructure = v));

        root.then(Commands.literal("status").executes(ctx -> status(ctx.getSource())));

        dispatcher.register(root);
    }

    /**
     * Builds "name enable" and "name disable" children that pass true or false to the setter; the
     * same name string labels the feedback message.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> toggle(String name, BiConsumer<EndSavedData, Boolean> setter) {
        return Commands.literal(name)
                .then(Commands.literal("enable").executes(ctx -> setMethod(ctx.getSource(), name, setter, true)))
                .then(Commands.literal("disable").executes(ctx -> setMethod(ctx.getSource(), name, setter, false)));
    }

    /**
     * EndSettings.load fetches or creates the saved data and syncs the cache, but that sync runs
     * before the caller's change.
     */
    private static EndSavedData data(CommandSourceStack src) {
        return EndSettings.load(src.getServer());
    }

    private static int setMaster(CommandSourceStack src, boolean value) {
        EndSavedData d = data(src);
        d.master = value;
        d.setDirty();
        // The cached volatile flags are copies, so without this re-sync the handlers would keep
        // acting on the old values.
        EndSettings.sync(d);
        // True broadcasts the change to other operators; status passes false so a query stays
        // private.
        src.sendSuccess(() -> Component.literal("End restriction " + onOff(value) + ". Active methods: " + activeMethods(d)), true);
        // Returning 1 reports one successful execution to Brigadier.
        return 1;
    }

    private static int setMethod(CommandSourceStack src, String name, BiConsumer<EndSavedData, Boolean> setter, boolean value) {
        EndSavedData d = data(src);
        setter.accept(d, value);
        d.setDirty();
        EndSettings.sync(d);
        src.sendSuccess(() -> {
            Component msg = Component.literal("Method '" + name + "' " + enabledDisabled(value) + ".");
            // The note is appended to a copy of the message, because the Active checks in
            // EndSettings also require master.
            if (!d.master) {
                return msg.copy().append(Component.literal(" (Note: master switch is OFF, so it has no effect until you run /end on.)").withStyle(ChatFormatting.YELLOW));
            }
            return msg;
        }, true);
        return 1;
    }

    private static int status(CommandSourceStack src) {
        EndSavedData d = data(src);
        // Each value is shown green when on and red when off, via colored.
        src.sendSuccess(() -> Component.literal("End restriction: ").append(colored(onOff(d.master), d.master))
                .append(Component.literal("\n  no-collision:   ")).append(colored(enabledDisabled(d.noCollision), d.noCollision))
                .append(Component.literal("\n  missing-portal: ")).append(colored(enabledDisabled(d.missingPortal), d.missingPortal))
                .append(Component.literal("\n  no-structure:   ")).append(colored(enabledDisabled(d.noStructure), d.noStructure)), false);
        return 1;
    }

    private static Component colored(String text, boolean on) {
        return Component.literal(text).withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED);
    }

    /**
     * Example: with master on and both no-collision and no-structure set, the result is
     * "no-collision no-structure", with the trailing space trimmed.
     */
    private static String activeMethods(EndSavedData d) {
        if (!d.master) return "none (master off)";
        StringBuilder sb = new StringBuilder();
        if (d.noCollision) sb.append("no-collision ");
        if (d.missingPortal) sb.append("missing-portal ");
        if (d.noStructure) sb.append("no-structure ");
        // An empty builder means master is on but no method is selected.
        return sb.isEmpty() ? "none selected" : sb.toString().trim();
    }

    private static String onOff(boolean v) { return v ? "ON" : "OFF"; }
    private static String enabledDisabled(boolean v) { return v ? "enabled" : "disabled"; }
}
