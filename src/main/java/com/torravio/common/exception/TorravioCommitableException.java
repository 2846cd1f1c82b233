package com.torravio.common.exception;

/**
 * <p>
 * Excepcion de la aplicacion tras la que la transaccion se puede confirmar
 * </p>
 */
public class TorravioCommitableException extends TorravioException {

    private static final long serialVersionUID = 1L;

    /**
     * Code and message pattern work as in TorravioException. Only the type differs, so callers can
     * catch it apart.
     */
    public TorravioCommitableException(String pCode, String pMessage, Object[] pParameters) {
        super(pCode, pMessage, pParameters);
    }

    public TorravioCommitableException(String pCode, String pMessage, Throwable pCause, Object[] pParameters) {
        super(pCode, pMessage, pCause, pParameters);
    }
}
