/*
 * Named value of a message: the name is fixed at construction, while the value is any mutable
 * object, null for a field that Record creates empty.
 */
package com.torravio.dto.management;

import java.io.Serializable;

/**
 * <p>
 * Campo de un mensaje: nombre y valor
 * </p>
 */
public class Field implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private Object value;

    public Field(String pName, Object pValue) {
        this.name = pName;
        this.value = pValue;
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object pValue) {
        this.value = pValue;
    }
}
