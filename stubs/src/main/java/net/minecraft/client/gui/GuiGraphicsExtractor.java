// Stand-in for Minecraft's GuiGraphicsExtractor (Minecraft is not served here): prints each draw
// call and the tooltip as a text line instead of drawing it.
package net.minecraft.client.gui;

import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final PrintStream out;

    public GuiGraphicsExtractor(PrintStream out) {
        this.out = out;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        out.printf("fill %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        out.printf("text %d,%d #%08X %s%n", x, y, color, text);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        out.printf("centeredText %d,%d #%08X %s%n", x, y, color, text);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        out.printf("tooltip %d,%d %s%n", x, y, lines.stream().map(Component::getString).collect(Collectors.joining(" | ")));
    }
}
