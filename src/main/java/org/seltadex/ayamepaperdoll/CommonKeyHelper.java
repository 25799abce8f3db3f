package org.seltadex.ayamepaperdoll;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/**输入操作的接口*/
public interface CommonKeyHelper {

    /**
     * 获取绑定键对应的按键
     */
    InputConstants.Key getBoundKeyOf(KeyMapping keyMapping);
}
