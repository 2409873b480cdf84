// Stand-in for Minecraft's KeyEvent (Minecraft is not served here): a GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
