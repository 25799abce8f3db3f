/*
 * Tests the paper-doll entry point and the buffer-source mixin against a real hidden GL context.
 * startWith rewrites the options file and constructs AyamePaperDoll. flush drives the mixin's
 * culling handler and reports the culling state at draw time. Stderr is redirected into LOG once
 * for the class, so the last test can compare the debug lines written there. Each test begins with
 * back-face culling enabled and an empty log.
 */
package org.seltadex.ayamepaperdoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.seltadex.ayamepaperdoll.HostExample.cullState;
import static org.seltadex.ayamepaperdoll.HostExample.flush;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;
import org.seltadex.ayamepaperdoll.mixin.patch.BufferSourceMixin;

class AyamePaperDollTest {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    /**
     * JUnit builds a new test object for each method by default, so each test gets its own mixin
     * instance.
     */
    private final BufferSourceMixin bufferSource = new BufferSourceMixin() {};

    @BeforeAll
    static void createContextAndCaptureLog() {
        HostExample.createGlContext();
        // Autoflush makes each written line land in LOG at once, before the assertions read it.
        System.setErr(new PrintStream(LOG, true));
    }

    @BeforeEach
    void cullBack() {
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glCullFace(GL11.GL_BACK);
        // Cleared after the GL setup so each test sees only its own log lines.
        LOG.reset();
    }

    /**写入选项文件（null 则删除），再像 NeoForge 那样构造模组*/
    private static void startWith(String properties) throws Exception {
        Path file = Files.createDirectories(Path.of("config")).resolve("ayamepaperdoll.properties");
        // Deleting first makes a null argument mean no file at all, which leaves every option
        // false.
        Files.deleteIfExists(file);
        if (properties != null) Files.writeString(file, properties);
        // Construction is what rereads the file and reassigns keyHelper.
        new AyamePaperDoll();
    }

    private static List<Boolean> options() {
        AyamePaperDoll.Configs configs = AyamePaperDoll.CONFIGS;
        return List.of(configs.debugMode.getValue(), configs.debugLogCullFace.getValue(),
                configs.debugLogRenderTypes.getValue(), configs.debugForceDisableCulling.getValue());
    }

    @Test
    void startFillsKeyHelperThatFollowsRebinding() throws Exception {
        // Cleared first so the assertions prove construction assigned it.
        CommonInterfaceInstances.keyHelper = null;
        startWith(null);
        KeyMapping keyMapping = new KeyMapping("key.test", 80, "key.categories.misc");
        assertEquals(80, CommonInterfaceInstances.keyHelper.getBoundKeyOf(keyMapping).getValue());
        // Reading 71 after the rebinding shows that the helper follows the mapping rather than
        // caching 80.
        keyMapping.setKey(new InputConstants.Key(71));
        assertEquals(71, CommonInterfaceInstances.keyHelper.getBoundKeyOf(keyMapping).getValue());
    }

    @Test
    void optionsFileSetsEachOptionByNameAndMissingFileLeavesThemFalse() throws Exception {
        // debugLogRenderTypes is absent, so it stays false: true, false, false, true.
        startWith("debugMode=true\ndebugLogCullFace=false\ndebugForceDisableCulling=true");
        assertEquals(List.of(true, false, false, true), options());
        // Loading with no file resets every option, including those the previous load set true.
        startWith(null);
        assertEquals(List.of(false, false, false, false), options());
    }

    @Test
    void flipDrawsEachBatchWithFrontCullingUntilCleared() throws Exception {
        startWith(null);
        bufferSource.ayame_PaperDoll$setFlipCullFace(true);
        assertEquals("GL_FRONT", flush(bufferSource, "cutout"));
        // After the batch, the mode is back to the context's GL_BACK, so the flip lasts only for
        // the draw.
        assertEquals("GL_BACK", cullState());
        assertEquals("GL_FRONT", flush(bufferSource, "translucent"));
        assertEquals("GL_BACK", cullState());

        bufferSource.ayame_PaperDoll$setFlipCullFace(false);
        // With flip cleared, a front mode set beforehand passes through untouched, both during and
        // after the draw.
        GL11.glCullFace(GL11.GL_FRONT);
        assertEquals("GL_FRONT", flush(bufferSource, "cutout"));
        assertEquals("GL_FRONT", cullState());
    }

    @Test
    void debugModeGatesForcedDisableAndLogsComeAsWritten() throws Exception {
        // Without debugMode, the forced disable is ignored (the draw still sees GL_FRONT), and
        // render-type logging prints nothing, as the expected log shows.
        startWith("debugLogRenderTypes=true\ndebugForceDisableCulling=true");
        bufferSource.ayame_PaperDoll$setFlipCullFace(true);
        assertEquals("GL_FRONT", flush(bufferSource, "cutout"));

        startWith("debugMode=true\ndebugLogRenderTypes=true\ndebugLogCullFace=true");
        // The flag is still on from the earlier call, hence the logged "true -> true".
        bufferSource.ayame_PaperDoll$setFlipCullFace(true);
        flush(bufferSource, "solid");

        startWith("debugMode=true\ndebugForceDisableCulling=true\ndebugLogCullFace=true");
        // Culling is off before this flush, yet the check after it reads GL_BACK, so culling is
        // enabled in back mode after the forced-disable draw.
        GL11.glDisable(GL11.GL_CULL_FACE);
        assertEquals("off", flush(bufferSource, "cutout"));
        assertEquals("GL_BACK", cullState());
        // The third load adds only the last line: with the forced disable there are no flip lines,
        // and render-type logging is off. Each line is cut after the eight-character "[Debug] "
        // marker, so logger prefixes drop out.
        assertEquals(List.of("setFlipCullFace: true -> true",
                "endBatch layer: solid | flipCullFace: true | forceDisableCulling: false",
                "Before flip: cullEnabled=true cullMode=0x405 (GL_BACK=0x405 GL_FRONT=0x404)",
                "After glCullFace(GL_FRONT): cullMode=0x404",
                "forceDisableCulling: glIsEnabled(CULL_FACE)=false (should be false)"),
                LOG.toString().lines().map(line -> line.substring(line.indexOf("[Debug] ") + 8)).toList());
    }
}
