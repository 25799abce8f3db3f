package net.minecraft.client.renderer;

/**替身：游戏多缓冲区来源*/
public interface MultiBufferSource {
    /**替身：批量缓冲区*/
    class BufferSource implements MultiBufferSource {
    }
}
