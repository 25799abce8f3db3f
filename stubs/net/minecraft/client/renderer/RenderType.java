package net.minecraft.client.renderer;

/**替身：游戏渲染类型*/
public class RenderType {
    private final String name;

    /**
     * Name only, unlike the game's abstract RenderType, which also takes a vertex format.
     */
    public RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
