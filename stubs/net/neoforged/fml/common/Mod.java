package net.neoforged.fml.common;

/**替身：NeoForge 的模组注解*/
public @interface Mod {
    String value();
}
