/*
 * Serializable item of a financial request holding only an account code, set once in the
 * constructor and read through getAccount.
 */
package com.torravio.dto.financial;

import java.io.Serializable;

/**
 * <p>
 * Item de una solicitud financiera
 * </p>
 */
public class ItemRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String account;

    public ItemRequest(String pAccount) {
        this.account = pAccount;
    }

    public String getAccount() {
        return this.account;
    }
}
