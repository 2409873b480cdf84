// Stand-in for Minecraft's ChatComponent (Minecraft is not served here): runs the mixins injected
// at the head of addMessage, then prints the line.
package net.minecraft.client.gui.components;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public class ChatComponent {
    public void addMessage(Component message, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag) {
        FabricLoader.getInstance().runHeadInjections(message, signature, source, tag);
        System.out.println("[Chat] " + message.getString());
    }
}
