/*
 * Embeddable composite key of Trole made of crol and fhasta.
 */
package com.torravio.hb.persistence.safe;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * <p>
 * Clave de <code>Trole</code>: codigo y fecha hasta
 * </p>
 */
@Embeddable
public class TroleKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer crol;

    private Timestamp fhasta;

    /**
     * Only crol has a getter; fhasta is reached only through equals and hashCode.
     */
    public Integer getCrol() {
        return this.crol;
    }

    @Override
    public boolean equals(Object pOther) {
        if (!(pOther instanceof TroleKey)) {
            return false;
        }
        TroleKey other = (TroleKey) pOther;
        // Both parts are compared null-safely, so the same crol with another fhasta is a different
        // key.
        return Objects.equals(this.crol, other.crol) && Objects.equals(this.fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.crol, this.fhasta);
    }
}
