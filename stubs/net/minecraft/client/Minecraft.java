package net.minecraft.client;

import net.minecraft.world.entity.player.Player;

/**替身：游戏客户端*/
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /**
     * Typed Player here; the game's field is LocalPlayer.
     */
    public Player player;
    public final Options options = new Options();

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
