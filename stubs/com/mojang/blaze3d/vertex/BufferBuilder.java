package com.mojang.blaze3d.vertex;

/**替身：游戏顶点缓冲构建器*/
public class BufferBuilder {
}
