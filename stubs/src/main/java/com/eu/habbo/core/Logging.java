// Stand-in for the emulator (not the emulator): log lines through slf4j.
package com.eu.habbo.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Logging {
    private static final Logger LOGGER = LoggerFactory.getLogger("Emulator");

    public void logDebugLine(String line) {
        LOGGER.debug(line);
    }

    public void logErrorLine(Object line) {
        if (line instanceof Throwable) LOGGER.error("error", (Throwable) line);
        else LOGGER.error(String.valueOf(line));
    }
}
