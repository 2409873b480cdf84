// Stand-in for Minecraft's Gui (Minecraft is not served here): a 640x360 window that shows one
// screen at a time, and a HUD that prints the titles it shows.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;

    public final Hud hud = new Hud();
    public Screen screen;

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(Minecraft.getInstance(), WIDTH, HEIGHT);
    }

    public static class Hud {
        public void setTitle(Component title) {
            System.out.println("[Title] " + title.getString());
        }

        public void setSubtitle(Component subtitle) {
            System.out.println("[Subtitle] " + subtitle.getString());
        }

        public void setTimes(int fadeIn, int stay, int fadeOut) {
            System.out.println("[Title times] " + fadeIn + "/" + stay + "/" + fadeOut);
        }
    }
}
