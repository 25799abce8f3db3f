package by.dragonsurvivalteam.dragonsurvival.client.render;

/**替身：龙之生存的龙渲染器*/
public class ClientDragonRenderer {
    public static boolean renderFirstPersonFlight;
}
