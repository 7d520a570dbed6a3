// Stand-in for the game's chat text, plain: colours are not kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final StringBuilder text;

    private Component(String text) { this.text = new StringBuilder(text); }

    public static Component literal(String text) { return new Component(text); }

    public Component copy() { return literal(getString()); }
    public Component append(Component part) { text.append(part.getString()); return this; }
    /**
     * Ignores the format; the game's text keeps the style.
     */
    public Component withStyle(ChatFormatting format) { return this; }
    public String getString() { return text.toString(); }
}
