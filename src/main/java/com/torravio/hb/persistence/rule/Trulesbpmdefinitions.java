/*
 * Hibernate entity for table TREGLASBPMDEFINICIONES, keyed by TrulesbpmdefinitionsKey.
 */
package com.torravio.hb.persistence.rule;

import java.io.Serializable;
import java.sql.Clob;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * <p>
 * Definicion de una regla de procesos
 * </p>
 */
@Entity
@Table(name = "TREGLASBPMDEFINICIONES")
public class Trulesbpmdefinitions implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TrulesbpmdefinitionsKey pk;

    @Lob
    private Clob pseudocodigo;

    public void setPseudocodigo(Clob pPseudocodigo) {
        this.pseudocodigo = pPseudocodigo;
    }
}
