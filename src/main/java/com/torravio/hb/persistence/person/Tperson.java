/*
 * Hibernate entity for table TPERSONAS, keyed by TpersonKey; cusuario_oficialpersona is read only,
 * filled by Hibernate through field access.
 */
package com.torravio.hb.persistence.person;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * <p>
 * Persona
 * </p>
 */
@Entity
@Table(name = "TPERSONAS")
public class Tperson implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TpersonKey pk;

    private String cusuario_oficialpersona;

    public String getCusuario_oficialpersona() {
        return this.cusuario_oficialpersona;
    }
}
