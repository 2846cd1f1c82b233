/*
 * Hibernate entity for table TROLES, keyed by TroleKey; getPk lets callers read the role code.
 */
package com.torravio.hb.persistence.safe;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * <p>
 * Rol de usuarios
 * </p>
 */
@Entity
@Table(name = "TROLES")
public class Trole implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TroleKey pk;

    private String descripcion;

    public TroleKey getPk() {
        return this.pk;
    }
}
