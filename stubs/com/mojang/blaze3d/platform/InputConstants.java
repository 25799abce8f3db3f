package com.mojang.blaze3d.platform;

/**替身：游戏输入常量*/
public class InputConstants {
    public static final class Key {
        private final int value;

        /**
         * The game's Key also takes a name and type.
         */
        public Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
