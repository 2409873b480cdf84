// Stand-in for Minecraft's GuiMessageSource (Minecraft is not served here): only passed along.
package net.minecraft.client.multiplayer.chat;

public final class GuiMessageSource {
}
