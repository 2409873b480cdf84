// Stand-in for Minecraft's LocalPlayer (Minecraft is not served here): prints the sounds it plays.
package net.minecraft.client.player;

import net.minecraft.sounds.SoundEvent;

public class LocalPlayer {
    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("[Sound] " + sound.location() + " volume " + volume + " pitch " + pitch);
    }
}
