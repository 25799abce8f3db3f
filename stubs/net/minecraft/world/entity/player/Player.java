package net.minecraft.world.entity.player;

/**替身：游戏玩家*/
public class Player {
}
