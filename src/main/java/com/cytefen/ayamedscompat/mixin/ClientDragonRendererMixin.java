/*
 * While AyameDSCompat.isRenderingForCompat() is true, this mixin changes three calls inside Dragon
 * Survival's renderDragon. The movement-data update and the flight-movement update run only for
 * the local first-person player who is gliding with first-person flight rendering off.
 * renderDragon's own gliding check is answered false, so the body is drawn. Outside compat
 * rendering, each wrapped call passes straight to the original. Both update wrappers share one
 * helper, so they agree on when to run.
 */
package com.cytefen.ayamedscompat.mixin;

import by.dragonsurvivalteam.dragonsurvival.client.render.ClientDragonRenderer;
import by.dragonsurvivalteam.dragonsurvival.common.entity.DragonEntity;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MovementData;
import by.dragonsurvivalteam.dragonsurvival.server.handlers.ServerFlightHandler;

import com.cytefen.ayamedscompat.AyameDSCompat;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 修改 DS 的 ClientDragonRenderer。
 *
 * 重点：
 * 1. 兼容渲染期间，只有“本地玩家第一人称 + 飞行中 + 未开启第一人称飞行渲染”
 *    这一场景，才执行 DS 的移动数据与飞行动作更新，其余情况跳过。
 * 2. 非兼容渲染时，DS 按自己的正常流程执行。
 */
@Mixin(value = ClientDragonRenderer.class, remap = false)
public abstract class ClientDragonRendererMixin {

    /**
     * True only when all four hold: the player is the client's own player, the camera is first
     * person, ServerFlightHandler reports gliding, and renderFirstPersonFlight is off. The &&
     * chain stops at the first false, so another player's dragon returns false without the camera
     * being checked.
     */
    @Unique
    private static boolean ayamedscompat$worldDidNotPrepareDragon(Player player) {
        Minecraft minecraft = Minecraft.getInstance();
        return player == minecraft.player
                && minecraft.options.getCameraType().isFirstPerson()
                && ServerFlightHandler.isGliding(player)
                && !ClientDragonRenderer.renderFirstPersonFlight;
    }

    /**
     * 兼容渲染期间，仅在当前场景缺少第一人称飞行身体时才执行 setDragonMovementData。
     */
    @WrapOperation(
            method = "renderDragon",
            at = @At(
                    value = "INVOKE",
                    target = "Lby/dragonsurvivalteam/dragonsurvival/client/render/ClientDragonRenderer;setDragonMovementData(Lnet/minecraft/world/entity/player/Player;F)V"
            ),
            remap = false
    )
    private static void ayamedscompat$conditionalSetDragonMovementData(
            Player player,
            float realtimeDeltaTick,
            Operation<Void> original
    ) {
        // The return matters: without it, a call that also met the helper's condition would run
        // the update twice.
        if (!AyameDSCompat.isRenderingForCompat()) {
            original.call(player, realtimeDeltaTick);
            return;
        }
        // During compat rendering, skipping the original leaves the movement data untouched for
        // this frame.
        if (ayamedscompat$worldDidNotPrepareDragon(player)) {
            original.call(player, realtimeDeltaTick);
        }
    }

    /**
     * 兼容渲染期间，仅在当前场景缺少第一人称飞行身体时才执行 handleFlightMovement。
     */
    @WrapOperation(
            method = "renderDragon",
            at = @At(
                    value = "INVOKE",
                    target = "Lby/dragonsurvivalteam/dragonsurvival/client/render/ClientDragonRenderer;handleFlightMovement(Lnet/minecraft/world/entity/player/Player;Lby/dragonsurvivalteam/dragonsurvival/common/entity/DragonEntity;Lby/dragonsurvivalteam/dragonsurvival/registry/attachments/MovementData;F)V"
            ),
            remap = false
    )
    private static void ayamedscompat$conditionalHandleFlightMovement(
            Player player,
            DragonEntity dragon,
            MovementData movement,
            float partialTick,
            Operation<Void> original
    ) {
        if (!AyameDSCompat.isRenderingForCompat()) {
            original.call(player, dragon, movement, partialTick);
            return;
        }
        // Same gate as the movement-data wrapper, so flight movement is updated in exactly the
        // same cases.
        if (ayamedscompat$worldDidNotPrepareDragon(player)) {
            original.call(player, dragon, movement, partialTick);
        }
    }

    /**
     * 兼容渲染时把 isGliding 视为 false，使身体照常渲染。
     */
    @WrapOperation(
            method = "renderDragon",
            at = @At(
                    value = "INVOKE",
                    target = "Lby/dragonsurvivalteam/dragonsurvival/server/handlers/ServerFlightHandler;isGliding(Lnet/minecraft/world/entity/player/Player;)Z"
            ),
            remap = false
    )
    private static boolean ayamedscompat$forceRenderBody(
            Player player,
            Operation<Boolean> original
    ) {
        // The helper calls ServerFlightHandler.isGliding outside renderDragon, so that call is not
        // wrapped and still sees the real gliding state while this returns false.
        if (AyameDSCompat.isRenderingForCompat()) return false;
        return original.call(player);
    }
}
