/*
 * Sets up the paper-doll mod's static state whenever NeoForge constructs the entry class. It reads
 * four boolean debug options from a properties file into the shared CONFIGS instance and plugs a
 * key lookup into CommonInterfaceInstances. Each construction rereads the file, so every option
 * value is replaced, not merged.
 */
package org.seltadex.ayamepaperdoll;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.KeyMapping;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**纸娃娃模组入口，由 NeoForge 构造*/
@Mod("ayamepaperdoll")
public class AyamePaperDoll {
    public static final Logger LOGGER = LoggerFactory.getLogger("ayamepaperdoll");
    public static final Configs CONFIGS = new Configs();

    public AyamePaperDoll() {
        // A relative path resolves against the process working directory.
        CONFIGS.load(Path.of("config", "ayamepaperdoll.properties"));
        // The method reference reads the mapping's current key on each call, so a later rebinding
        // is seen.
        CommonInterfaceInstances.keyHelper = KeyMapping::getKey;
    }

    /**调试选项，从游戏目录下的 config/ayamepaperdoll.properties 读取，默认为 false*/
    public static class Configs {
        public final Option debugMode = new Option("debugMode");
        public final Option debugLogCullFace = new Option("debugLogCullFace");
        public final Option debugLogRenderTypes = new Option("debugLogRenderTypes");
        public final Option debugForceDisableCulling = new Option("debugForceDisableCulling");

        void load(Path file) {
            Properties properties = new Properties();
            // A missing file leaves properties empty, so each option becomes false; a failed read
            // is only logged.
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    properties.load(reader);
                } catch (IOException e) {
                    LOGGER.warn("Could not read {}", file, e);
                }
            }
            for (Option option : List.of(debugMode, debugLogCullFace, debugLogRenderTypes, debugForceDisableCulling)) {
                // parseBoolean gives true only for a case-insensitive "true"; an absent key gives
                // null, which yields false.
                option.value = Boolean.parseBoolean(properties.getProperty(option.name));
            }
        }
    }

    /**布尔选项*/
    public static class Option {
        private final String name;
        private boolean value;

        Option(String name) {
            this.name = name;
        }

        public boolean getValue() {
            return value;
        }
    }
}
