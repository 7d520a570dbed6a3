// Stand-in for Brigadier's literal node builder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final List<LiteralArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
    /**
     * Keeps the builder, so later edits to it still count; Brigadier builds the child into a node
     * here.
     */
    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) { children.add(child); return this; }
    public LiteralArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }

    public String getLiteral() { return literal; }
    public Predicate<S> getRequirement() { return requirement; }
    public List<LiteralArgumentBuilder<S>> getChildren() { return children; }
    public Command<S> getCommand() { return command; }
}
