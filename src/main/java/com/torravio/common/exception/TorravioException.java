/*
 * Application exception that carries a code next to its message, whose {0}, {1}… placeholders are
 * filled from the parameters when it is built.
 */
package com.torravio.common.exception;

import java.text.MessageFormat;

/**
 * <p>
 * Excepcion de la aplicacion con codigo y mensaje con parametros
 * </p>
 */
public class TorravioException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String code;

    public TorravioException(String pCode, String pMessage, Object[] pParameters) {
        this(pCode, pMessage, null, pParameters);
    }

    public TorravioException(String pCode, String pMessage, Throwable pCause, Object[] pParameters) {
        // MessageFormat treats a single quote as an escape, so an apostrophe in the message is
        // lost; "CUENTA {0}" with ["001"] gives "CUENTA 001".
        super(MessageFormat.format(pMessage, pParameters), pCause);
        this.code = pCode;
    }

    public String getCode() {
        return this.code;
    }
}
