// Stand-in for Minecraft's Screen (Minecraft is not served here): keeps its widgets and draws them;
// a click presses the button or focuses the field under the mouse, and typing and keys go to the
// focused field.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Font font = new Font();
    protected Minecraft minecraft;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private EditBox focused;

    /**
     * The title is ignored in this stub, unlike Minecraft's Screen, which keeps it for getTitle.
     */
    protected Screen(Component title) {
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void removed() {
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : widgets) {
            widget.extractRenderState(context, mouseX, mouseY, delta);
        }
    }

    public void mouseClicked(double mouseX, double mouseY) {
        focused = null;
        for (AbstractWidget widget : widgets) {
            if (!widget.isMouseOver(mouseX, mouseY)) continue;
            if (widget instanceof Button button) button.onPress();
            if (widget instanceof EditBox box) focused = box;
            return;
        }
    }

    public void charTyped(char c) {
        if (focused != null) focused.charTyped(c);
    }

    /**
     * Only the focused field sees keys here, unlike Minecraft's Screen, which also closes on
     * Escape.
     */
    public boolean keyPressed(KeyEvent event) {
        return focused != null && focused.keyPressed(event.key());
    }
}
