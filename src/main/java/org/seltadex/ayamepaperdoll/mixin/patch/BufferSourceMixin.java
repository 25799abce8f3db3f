/*
 * Adds a per-BufferSource flip flag, set through BufferSourceMixinInterface. It wraps the inner
 * endBatch(RenderType, BufferBuilder) call, so a flagged flush draws with GL_FRONT culling and
 * then restores GL_BACK. With debug mode and force-disable both on, culling is switched off for
 * the draw instead and re-enabled with GL_BACK afterwards. Debug options log each flushed layer
 * and the GL cull state around the switch. The flag stays set until changed, so every flush in
 * between is affected.
 */
package org.seltadex.ayamepaperdoll.mixin.patch;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.seltadex.ayamepaperdoll.AyamePaperDoll;
import org.seltadex.ayamepaperdoll.mixininterface.BufferSourceMixinInterface;
import org.lwjgl.opengl.GL11;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 批量缓冲区刷新时按需把剔除面翻转为 GL_FRONT（调试模式下可强制禁用剔除），
 * 绘制后把剔除面恢复成 GL_BACK。
 */
@SuppressWarnings("UnresolvedMixinReference")
@Mixin(MultiBufferSource.BufferSource.class)
public abstract class BufferSourceMixin implements BufferSourceMixinInterface {
    @Unique
    private static final Logger AYAME_PPD_LOG = AyamePaperDoll.LOGGER;
    @Unique
    private boolean ayame_PaperDoll$flipCullFace = false;

    @Override
    public void ayame_PaperDoll$setFlipCullFace(boolean cullFace) {
        // Logs the old and new value only when both debugMode and debugLogCullFace are on.
        if (AyamePaperDoll.CONFIGS.debugMode.getValue() && AyamePaperDoll.CONFIGS.debugLogCullFace.getValue()) {
            AYAME_PPD_LOG.info("[Debug] setFlipCullFace: {} -> {}", ayame_PaperDoll$flipCullFace, cullFace);
        }
        this.ayame_PaperDoll$flipCullFace = cullFace;
    }

    @WrapOperation(
            method = "endBatch(Lnet/minecraft/client/renderer/RenderType;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/MultiBufferSource$BufferSource;endBatch(Lnet/minecraft/client/renderer/RenderType;Lcom/mojang/blaze3d/vertex/BufferBuilder;)V"
            )
    )
    void disableCulling(MultiBufferSource.BufferSource instance, RenderType type, BufferBuilder builder, Operation<Void> original) {
        // Options are read on every flush, so a config change applies from the next flush onward.
        boolean debugMode = AyamePaperDoll.CONFIGS.debugMode.getValue();
        boolean debugLogRenderTypes = AyamePaperDoll.CONFIGS.debugLogRenderTypes.getValue();
        boolean debugLogCullFace = AyamePaperDoll.CONFIGS.debugLogCullFace.getValue();
        boolean forceDisableCulling = AyamePaperDoll.CONFIGS.debugForceDisableCulling.getValue();

        if (debugMode && debugLogRenderTypes) {
            AYAME_PPD_LOG.info("[Debug] endBatch layer: {} | flipCullFace: {} | forceDisableCulling: {}",
                    type, ayame_PaperDoll$flipCullFace, forceDisableCulling);
        }

        // Fast path: with the flag false and no debug force-disable, the draw uses whatever cull
        // state is current. For example, if debugMode is true but forceDisable is false and the
        // flag is false, only the original runs.
        if (!(ayame_PaperDoll$flipCullFace || (debugMode && forceDisableCulling))) {
            original.call(instance, type, builder);
            return;
        }

        // Force-disable outranks flipping: with both active, culling is off for the draw rather
        // than set to GL_FRONT. Afterwards culling is enabled with GL_BACK, whatever the state was
        // before.
        if (debugMode && forceDisableCulling) {
            GL11.glDisable(GL11.GL_CULL_FACE);
            if (debugLogCullFace) {
                boolean cullEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
                AYAME_PPD_LOG.info("[Debug] forceDisableCulling: glIsEnabled(CULL_FACE)={} (should be false)", cullEnabled);
            }
            original.call(instance, type, builder);
            GL11.glEnable(GL11.GL_CULL_FACE);
            GL11.glCullFace(GL11.GL_BACK);
            return;
        }

        if (debugLogCullFace) {
            boolean cullEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
            int cullMode = GL11.glGetInteger(GL11.GL_CULL_FACE_MODE);
            AYAME_PPD_LOG.info("[Debug] Before flip: cullEnabled={} cullMode={} (GL_BACK=0x405 GL_FRONT=0x404)",
                    cullEnabled, String.format("0x%X", cullMode));
        }

        // Culling front faces instead of back faces makes triangles of the opposite winding
        // visible for this draw only.
        GL11.glCullFace(GL11.GL_FRONT);

        if (debugLogCullFace) {
            int cullModeAfter = GL11.glGetInteger(GL11.GL_CULL_FACE_MODE);
            AYAME_PPD_LOG.info("[Debug] After glCullFace(GL_FRONT): cullMode={}", String.format("0x%X", cullModeAfter));
        }

        original.call(instance, type, builder);

        // Reads the mode back after drawing and warns only if something inside the draw left it
        // other than GL_FRONT.
        if (debugLogCullFace) {
            int cullModeAfterDraw = GL11.glGetInteger(GL11.GL_CULL_FACE_MODE);
            if (cullModeAfterDraw != GL11.GL_FRONT) {
                AYAME_PPD_LOG.warn("[Debug] CULL FACE CHANGED DURING DRAW: expected GL_FRONT(0x404) but got 0x{}! " +
                                "Another mod's mixin may be overriding glCullFace inside endBatch.",
                        String.format("%X", cullModeAfterDraw));
            }
        }

        // Restored unconditionally, so later draws get back-face culling whatever mode was active
        // before the flip.
        GL11.glCullFace(GL11.GL_BACK);
    }
}
