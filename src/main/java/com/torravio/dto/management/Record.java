package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Registro de un mensaje: una lista de campos
 * </p>
 */
public class Record implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Field> fields = new ArrayList<Field>();

    public List<Field> getFields() {
        return this.fields;
    }

    /**
     * Devuelve el campo de ese nombre; si no existe lo crea vacio.
     */
    public Field findFieldByNameCreate(String pName) {
        // Linear search by exact, case-sensitive name; the first match wins. A miss appends an
        // empty field, so a lookup can grow the record.
        for (Field field : this.fields) {
            if (field.getName().equals(pName)) {
                return field;
            }
        }
        Field field = new Field(pName, null);
        this.fields.add(field);
        return field;
    }
}
