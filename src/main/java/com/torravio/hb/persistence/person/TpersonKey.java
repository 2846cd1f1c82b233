/*
 * Embeddable composite key of Tperson made of cpersona and fhasta, with value equality over both
 * parts.
 */
package com.torravio.hb.persistence.person;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * <p>
 * Clave de <code>Tperson</code>: codigo y fecha hasta
 * </p>
 */
@Embeddable
public class TpersonKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cpersona;

    private Timestamp fhasta;

    /**
     * Hibernate instantiates the embeddable through this no-argument constructor.
     */
    public TpersonKey() {
    }

    /**
     * Builds a lookup key, e.g. (10, 2999-12-31 00:00), which matches the TPERSONAS row the tests
     * insert.
     */
    public TpersonKey(Integer pCpersona, Timestamp pFhasta) {
        this.cpersona = pCpersona;
        this.fhasta = pFhasta;
    }

    @Override
    public boolean equals(Object pOther) {
        if (!(pOther instanceof TpersonKey)) {
            return false;
        }
        TpersonKey other = (TpersonKey) pOther;
        // Both parts must match, so the same cpersona with another fhasta is a different key.
        return Objects.equals(this.cpersona, other.cpersona) && Objects.equals(this.fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.cpersona, this.fhasta);
    }
}
