/*
 * Plays the host for both mods without a running game or woven mixins. It opens a hidden GL
 * context, constructs both entry classes, and calls the mixin handler methods directly by
 * reflection, passing lambdas as the wrapped operations. flush and renderDragon return what those
 * lambdas observed, which the tests assert on; main prints the same results. Shared static state
 * (the GL context, Minecraft's player and options, the GLIDING set, the compat flag) carries
 * across calls, so callers set it before each call.
 */
package org.seltadex.ayamepaperdoll;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import by.dragonsurvivalteam.dragonsurvival.common.entity.DragonEntity;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MovementData;
import by.dragonsurvivalteam.dragonsurvival.server.handlers.ServerFlightHandler;

import com.cytefen.ayamedscompat.AyameDSCompat;
import com.cytefen.ayamedscompat.mixin.ClientDragonRendererMixin;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.player.Player;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.seltadex.ayamepaperdoll.mixin.patch.BufferSourceMixin;

/**扮演宿主的示例：启动两个模组，再像绘制纸娃娃的代码那样调用两个 mixin*/
public class HostExample {
    public static void main(String[] args) {
        // The context must exist before any flush, since cullState queries GL.
        createGlContext();
        new AyamePaperDoll();
        new AyameDSCompat();
        KeyMapping keyMapping = new KeyMapping("key.ayamepaperdoll.toggle", GLFW.GLFW_KEY_P, "key.categories.misc");
        // Works only because the AyamePaperDoll construction above assigned keyHelper.
        System.out.println("Bound key: " + CommonInterfaceInstances.keyHelper.getBoundKeyOf(keyMapping).getValue());

        // Unwoven, the mixin itself stands in for the buffer source.
        BufferSourceMixin bufferSource = new BufferSourceMixin() {};
        // The flag stays on across both flushes, so both batches report front culling.
        bufferSource.ayame_PaperDoll$setFlipCullFace(true);
        System.out.println("Flip on, culling seen by cutout: " + flush(bufferSource, "cutout")
                + ", by translucent: " + flush(bufferSource, "translucent"));
        bufferSource.ayame_PaperDoll$setFlipCullFace(false);
        System.out.println("Flip off, culling seen by cutout: " + flush(bufferSource, "cutout"));

        Player player = new Player();
        Minecraft.getInstance().player = player;
        ServerFlightHandler.GLIDING.add(player);
        // The default first-person camera and first-person flight rendering false complete the
        // four conditions, so this prints both updates and isGliding=false.
        AyameDSCompat.setRenderingForCompat(true);
        System.out.println("Compat rendering, local player gliding: " + renderDragon(player));
    }

    /**像游戏那样建立 GL 上下文：隐藏窗口，背面剔除*/
    public static void createGlContext() {
        GLFW.glfwInit();
        // A hidden window still gives a usable context without showing anything.
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwMakeContextCurrent(GLFW.glfwCreateWindow(16, 16, "", 0, 0));
        // Binds LWJGL's GL function pointers to the current context, which any GL11 call needs.
        GL.createCapabilities();
        // Back-face culling is the starting state the flip and test assertions are measured
        // against.
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glCullFace(GL11.GL_BACK);
    }

    public static String cullState() {
        // A disabled state reads off whatever the mode is; any enabled mode other than GL_FRONT,
        // such as GL_FRONT_AND_BACK, reads GL_BACK.
        if (!GL11.glIsEnabled(GL11.GL_CULL_FACE)) return "off";
        return GL11.glGetInteger(GL11.GL_CULL_FACE_MODE) == GL11.GL_FRONT ? "GL_FRONT" : "GL_BACK";
    }

    /**像织入后的 endBatch 那样刷新一批，返回绘制时的剔除状态*/
    public static String flush(BufferSourceMixin bufferSource, String renderType) {
        // A one-element array lets the lambda hand its result out, since captured locals must be
        // effectively final.
        String[] seen = new String[1];
        // Records the culling state at the moment the handler lets the draw run.
        Operation<Void> draw = args -> { seen[0] = cullState(); return null; };
        call(BufferSourceMixin.class, bufferSource, "disableCulling",
                new MultiBufferSource.BufferSource(), new RenderType(renderType), new BufferBuilder(), draw);
        // Stays null if the handler never invokes the draw operation.
        return seen[0];
    }

    /**像织入后的 renderDragon 那样调用三个处理方法，返回执行了的更新与它看到的 isGliding*/
    public static List<String> renderDragon(Player player) {
        List<String> seen = new ArrayList<>();
        Operation<Void> setDragonMovementData = args -> { seen.add("setDragonMovementData"); return null; };
        Operation<Void> handleFlightMovement = args -> { seen.add("handleFlightMovement"); return null; };
        // Unlike the two recording lambdas, this one queries the flight handler, so the returned
        // value shows whether the mixin passed the real answer through.
        Operation<Boolean> isGliding = args -> ServerFlightHandler.isGliding((Player) args[0]);
        Class<?> mixin = ClientDragonRendererMixin.class;
        // A null target works only because these handlers are static.
        call(mixin, null, "ayamedscompat$conditionalSetDragonMovementData", player, 1f, setDragonMovementData);
        call(mixin, null, "ayamedscompat$conditionalHandleFlightMovement",
                player, new DragonEntity(), new MovementData(), 1f, handleFlightMovement);
        seen.add("isGliding=" + call(mixin, null, "ayamedscompat$forceRenderBody", player, isGliding));
        return seen;
    }

    /**按名字调用 mixin 的非公开处理方法*/
    private static Object call(Class<?> mixin, Object target, String name, Object... args) {
        try {
            // Takes the first declared method with that name, so overloads are not told apart and
            // inherited methods are not searched.
            for (Method method : mixin.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    // Needed because the handlers are not public.
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
            // Both a missing method and a failed invocation surface as IllegalStateException, so
            // callers see one unchecked error.
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
