package by.dragonsurvivalteam.dragonsurvival.registry.attachments;

/**替身：龙之生存的移动数据*/
public class MovementData {
}
