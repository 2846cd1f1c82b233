package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Tabla de un mensaje: un nombre y sus registros numerados desde 0
 * </p>
 */
public class Table implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    /**
     * A record's position in this list is the index used in addresses such as PAGOS.1.VALOR.
     */
    private final List<Record> records = new ArrayList<Record>();

    public Table(String pName) {
        this.name = pName;
    }

    public String getName() {
        return this.name;
    }

    public List<Record> getRecords() {
        return this.records;
    }
}
