/*
 * Keeps a single static flag, false at start, which code drawing the paper doll sets while drawing
 * the player and other code reads.
 */
package com.cytefen.ayamedscompat;

import net.neoforged.fml.common.Mod;

/**龙之生存兼容模组入口*/
@Mod("ayamedscompat")
public class AyameDSCompat {
    private static boolean renderingForCompat;

    /**纸娃娃正在绘制玩家时为 true*/
    public static boolean isRenderingForCompat() {
        return renderingForCompat;
    }

    /**由绘制纸娃娃的代码设置*/
    public static void setRenderingForCompat(boolean rendering) {
        renderingForCompat = rendering;
    }
}
