package com.torravio.common;

import java.sql.Timestamp;

/**
 * <p>
 * Fechas comunes de la aplicacion
 * </p>
 */
public final class ApplicationDates {

    private ApplicationDates() {
    }

    /**
     * Devuelve la fecha hasta de un registro vigente.
     */
    public static Timestamp getDefaultExpiryTimestamp() {
        // Far-future end date that marks a row as current. DatosPrueba writes the same literal for
        // {F}.
        return Timestamp.valueOf("2999-12-31 00:00:00");
    }
}
