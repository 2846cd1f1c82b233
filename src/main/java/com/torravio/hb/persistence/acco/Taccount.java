/*
 * Hibernate entity for table TCUENTAS, keyed by TaccountKey; cusuario_oficialcuenta has no setter,
 * so Hibernate fills it through field access, which the field-level @EmbeddedId selects.
 */
package com.torravio.hb.persistence.acco;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * <p>
 * Cuenta
 * </p>
 */
@Entity
@Table(name = "TCUENTAS")
public class Taccount implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TaccountKey pk;

    private String cusuario_oficialcuenta;

    public String getCusuario_oficialcuenta() {
        return this.cusuario_oficialcuenta;
    }
}
