/*
 * Embeddable composite key of Taccount, made of ccuenta and fhasta; equals and hashCode use both
 * parts, as JPA composite keys require.
 */
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * <p>
 * Clave de <code>Taccount</code>: codigo y fecha hasta
 * </p>
 */
@Embeddable
public class TaccountKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ccuenta;

    private Timestamp fhasta;

    @Override
    public boolean equals(Object pOther) {
        // instanceof also rejects null, and Objects.equals compares parts that may be null.
        if (!(pOther instanceof TaccountKey)) {
            return false;
        }
        TaccountKey other = (TaccountKey) pOther;
        return Objects.equals(this.ccuenta, other.ccuenta) && Objects.equals(this.fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        // The hash comes from the same two fields that equals compares, so equal keys always share
        // a hash.
        return Objects.hash(this.ccuenta, this.fhasta);
    }
}
