/*
 * Lets callers set the flip flag on a BufferSource by casting it.
 */
package org.seltadex.ayamepaperdoll.mixininterface;

/**
 * 由 BufferSourceMixin 实现，用于设置是否翻转剔除面。
 */
public interface BufferSourceMixinInterface {
    /**
     * Does nothing by default; BufferSourceMixin overrides it.
     */
    default void ayame_PaperDoll$setFlipCullFace(boolean cullFace) {}
}
