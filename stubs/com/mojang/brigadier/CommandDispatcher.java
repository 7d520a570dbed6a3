// Stand-in for Brigadier's dispatcher: runs a line of words through the literal command trees.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /**
     * Only matches literal words split on spaces, and failures throw IllegalArgumentException
     * rather than Brigadier's CommandSyntaxException.
     */
    public int execute(String line, S source) {
        List<LiteralArgumentBuilder<S>> children = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : line.trim().split(" +")) {
            node = children.stream().filter(c -> c.getLiteral().equals(word) && c.getRequirement().test(source))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown or incomplete command"));
            children = node.getChildren();
        }
        if (node.getCommand() == null) throw new IllegalArgumentException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source));
    }
}
