// Stand-in for Minecraft's SoundEvent (Minecraft is not served here): a sound's id.
package net.minecraft.sounds;

public record SoundEvent(String location) {
}
