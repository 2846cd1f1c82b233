package com.torravio.dto.management;

import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Mensaje que evaluan las reglas: datos de origen, campos, tablas e items financieros
 * </p>
 */
public class Detail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user;

    private Integer company;

    private Integer originBranch;

    private Integer originOffice;

    /**
     * Top-level fields, found by name. Reading a missing name through findFieldByNameCreate adds
     * it.
     */
    private final Record fields = new Record();

    /**
     * Tables are keyed by name, so adding a table with an existing name replaces the earlier one.
     */
    private final Map<String, Table> tables = new HashMap<String, Table>();

    private final List<ItemRequest> items = new ArrayList<ItemRequest>();

    public String getUser() {
        return this.user;
    }

    public void setUser(String pUser) {
        this.user = pUser;
    }

    public Integer getCompany() {
        return this.company;
    }

    public void setCompany(Integer pCompany) {
        this.company = pCompany;
    }

    public Integer getOriginBranch() {
        return this.originBranch;
    }

    public void setOriginBranch(Integer pOriginBranch) {
        this.originBranch = pOriginBranch;
    }

    public Integer getOriginOffice() {
        return this.originOffice;
    }

    public void setOriginOffice(Integer pOriginOffice) {
        this.originOffice = pOriginOffice;
    }

    /**
     * Devuelve el campo de ese nombre; si no existe lo crea vacio.
     */
    public Field findFieldByNameCreate(String pName) {
        return this.fields.findFieldByNameCreate(pName);
    }

    public void addTable(Table pTable) {
        this.tables.put(pTable.getName(), pTable);
    }

    public void addItem(ItemRequest pItem) {
        this.items.add(pItem);
    }

    /**
     * Devuelve el valor de las coordenadas TABLA.REGISTRO.CAMPO, con los registros numerados desde 0.
     * 
     * @throws Exception cuando la tabla o el registro no existen
     */
    public Object getValueByAddress(String pAddress) throws Exception {
        // Needs three dot-separated parts: PAGOS.1.VALOR is field VALOR of record 1 in table
        // PAGOS. Fewer parts fail, and names cannot contain dots.
        String[] address = pAddress.split("\\.");
        Table table = this.tables.get(address[0]);
        if (table == null) {
            throw new IllegalArgumentException("NO EXISTE LA TABLA " + address[0]);
        }
        // A non-numeric or out-of-range index throws at runtime. A missing field is added empty to
        // that record and gives null.
        return table.getRecords().get(Integer.parseInt(address[1])).findFieldByNameCreate(address[2]).getValue();
    }

    /**
     * Devuelve los items financieros del mensaje.
     */
    public FinancialRequest toFinancialRequest() {
        // Passes the internal list, so items added later also appear in the request.
        return new FinancialRequest(this.items);
    }

    /**
     * Devuelve el mensaje como un XML corto.
     */
    public String toErrorXml() {
        // Holds the origin data and top-level fields only, not tables or items. Null members print
        // as the text null.
        StringBuilder xml = new StringBuilder("<detail user=\"" + this.user + "\" company=\"" + this.company
                + "\" branch=\"" + this.originBranch + "\" office=\"" + this.originOffice + "\">");
        for (Field field : this.fields.getFields()) {
            xml.append("<field name=\"" + field.getName() + "\">" + field.getValue() + "</field>");
        }
        return xml.append("</detail>").toString();
    }
}
