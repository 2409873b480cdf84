// Stand-in for Minecraft's SoundEvents (Minecraft is not served here): the one sound the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent ARROW_HIT_PLAYER = new SoundEvent("entity.arrow.hit_player");
}
