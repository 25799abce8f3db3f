package by.dragonsurvivalteam.dragonsurvival.common.entity;

/**替身：龙之生存的龙实体*/
public class DragonEntity {
}
