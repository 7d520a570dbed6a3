package com.lorbeto;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Loaded only in the dedicated-server distribution, so clients and integrated servers never
 * register these commands or handlers.
 */
@Mod(value = LorbeTo.MODID, dist = Dist.DEDICATED_SERVER)
public class LorbeTo {
    public static final String MODID = "lorbeto";
    public static final Logger LOGGER = LogUtils.getLogger();

    public LorbeTo(IEventBus modEventBus, ModContainer modContainer) {
        // All logic lives in the server-side event handlers; this only boots the mod.
        LOGGER.info("LorbeTo loaded (server-only).");
    }
}
