// Stand-in for Minecraft's MessageSignature (Minecraft is not served here): the stand-in server signs nothing.
package net.minecraft.network.chat;

public final class MessageSignature {
}
