// Stand-in for Minecraft's GuiMessageTag (Minecraft is not served here): only passed along.
package net.minecraft.client.multiplayer.chat;

public final class GuiMessageTag {
}
