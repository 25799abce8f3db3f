package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**替身：游戏按键绑定，getKey 如 NeoForge 所提供*/
public class KeyMapping {
    private InputConstants.Key key;

    /**
     * Name and category are ignored and nothing is registered, unlike the game's KeyMapping.
     */
    public KeyMapping(String name, int keyCode, String category) {
        this.key = new InputConstants.Key(keyCode);
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }
}
