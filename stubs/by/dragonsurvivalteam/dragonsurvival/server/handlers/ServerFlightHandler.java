package by.dragonsurvivalteam.dragonsurvival.server.handlers;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.player.Player;

/**替身：龙之生存的飞行处理，GLIDING 是正在滑翔的玩家*/
public class ServerFlightHandler {
    public static final Set<Player> GLIDING = new HashSet<>();

    /**
     * Plain set lookup here; Dragon Survival computes it from the player's flight state.
     */
    public static boolean isGliding(Player player) {
        return GLIDING.contains(player);
    }
}
