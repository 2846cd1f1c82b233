/*
 * Embeddable composite key of Trulesbpmdefinitions made of creglabpm and fhasta, compared by value
 * over both parts.
 */
package com.torravio.hb.persistence.rule;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * <p>
 * Clave de <code>Trulesbpmdefinitions</code>: codigo y fecha hasta
 * </p>
 */
@Embeddable
public class TrulesbpmdefinitionsKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer creglabpm;

    private Timestamp fhasta;

    /**
     * No-argument constructor that Hibernate uses to instantiate the key.
     */
    public TrulesbpmdefinitionsKey() {
    }

    /**
     * Builds a lookup key; RuleHelperTest stores rule 1 with the far-future date 2999-12-31, which
     * marks a current row.
     */
    public TrulesbpmdefinitionsKey(Integer pCreglabpm, Timestamp pFhasta) {
        this.creglabpm = pCreglabpm;
        this.fhasta = pFhasta;
    }

    @Override
    public boolean equals(Object pOther) {
        if (!(pOther instanceof TrulesbpmdefinitionsKey)) {
            return false;
        }
        TrulesbpmdefinitionsKey other = (TrulesbpmdefinitionsKey) pOther;
        // Both parts are compared null-safely, so the same creglabpm under another fhasta is a
        // different key.
        return Objects.equals(this.creglabpm, other.creglabpm) && Objects.equals(this.fhasta, other.fhasta);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals uses, so equal keys share a hash.
        return Objects.hash(this.creglabpm, this.fhasta);
    }
}
