// Stand-in for Minecraft's Font (Minecraft is not served here): 6 px a character, colour codes take none.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
