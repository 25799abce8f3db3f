/*
 * Checks, through HostExample's reflective calls, how the Dragon Survival renderer mixin's three
 * handlers behave with the compat flag off and on. Each test starts from a local player gliding in
 * first person, with first-person flight rendering off. With the flag off, both updates run and
 * isGliding reports the real state. With the flag on, the glide is always hidden, and the two
 * updates run only while all four starting conditions hold; breaking any single one skips both.
 */
package com.cytefen.ayamedscompat.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.seltadex.ayamepaperdoll.HostExample.renderDragon;

import java.util.List;

import by.dragonsurvivalteam.dragonsurvival.client.render.ClientDragonRenderer;
import by.dragonsurvivalteam.dragonsurvival.server.handlers.ServerFlightHandler;

import com.cytefen.ayamedscompat.AyameDSCompat;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientDragonRendererMixinTest {
    private final Player player = new Player();

    @BeforeEach
    void glideInFirstPerson() {
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
        ServerFlightHandler.GLIDING.add(player);
        ClientDragonRenderer.renderFirstPersonFlight = false;
    }

    @Test
    void outsideCompatRenderingEveryCallRunsUnchanged() {
        AyameDSCompat.setRenderingForCompat(false);
        assertEquals(List.of("setDragonMovementData", "handleFlightMovement", "isGliding=true"), renderDragon(player));
        ServerFlightHandler.GLIDING.remove(player);
        Minecraft.getInstance().player = null;
        // With the flag off, the updates still run even with no local player, and isGliding now
        // reads false.
        assertEquals(List.of("setDragonMovementData", "handleFlightMovement", "isGliding=false"), renderDragon(player));
    }

    @Test
    void compatRenderingHidesGlideAndUpdatesOnlyADragonTheWorldPassSkipped() {
        AyameDSCompat.setRenderingForCompat(true);
        assertEquals(List.of("setDragonMovementData", "handleFlightMovement", "isGliding=false"), renderDragon(player));
        for (Runnable breakCondition : List.<Runnable>of(
                () -> Minecraft.getInstance().player = null,
                () -> Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_BACK),
                () -> ServerFlightHandler.GLIDING.remove(player),
                () -> ClientDragonRenderer.renderFirstPersonFlight = true)) {
            // Restores all four conditions before breaking exactly one, so each pass tests that
            // condition alone.
            glideInFirstPerson();
            breakCondition.run();
            assertEquals(List.of("isGliding=false"), renderDragon(player));
        }
    }
}
