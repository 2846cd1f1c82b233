package com.torravio.common.logger;

import org.apache.log4j.Logger;

/**
 * <p>
 * Loggers de la aplicacion
 * </p>
 */
public final class TorravioLogger {

    private TorravioLogger() {
    }

    /**
     * Devuelve el logger de la aplicacion.
     */
    public static Logger getLogger() {
        // Every caller gets the same logger, configured under the name com.torravio.
        return Logger.getLogger("com.torravio");
    }
}
