/*
 * Tests of XLSHelper's typed readers of Detail fields and of TABLA.REGISTRO.CAMPO addresses, and
 * of their Default variants that fall back to a given value. They also test the reference-code
 * lookups findCode and exists against TROLES. A missing value without a default must raise
 * TorravioCommitableException with code DRL-1000.
 */
package com.torravio.drools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torravio.common.exception.TorravioCommitableException;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class XLSHelperTest {

    /**
     * JUnit creates a new test instance per method, so each test starts from an empty Detail.
     */
    private final Detail detail = new Detail();

    private static String code(Class<? extends TorravioException> pType, ThrowingRunnable pCall) {
        return assertThrows(pType, pCall).getCode();
    }

    @Test
    public void valoresDeCampos() throws Exception {
        XLSHelper h = XLSHelper.getInstance();
        this.detail.findFieldByNameCreate("MONTO").setValue("12.50");
        // MONTO holds text and CUOTAS a BigDecimal, so the reads cover conversion from both.
        this.detail.findFieldByNameCreate("CUOTAS").setValue(new BigDecimal("3"));
        assertEquals("12.50", h.getStringFieldValue(this.detail, "MONTO"));
        assertEquals(new BigDecimal("12.50"), h.getBigDecimalFieldValue(this.detail, "MONTO"));
        assertEquals(Long.valueOf(3), h.getLongFieldValue(this.detail, "CUOTAS"));
        assertEquals(Integer.valueOf(3), h.getIntFieldValue(this.detail, "CUOTAS"));
        // NADA does not exist; the default is given here as the String "9" and below as the int 9,
        // and each comes back in the requested type.
        assertEquals(Integer.valueOf(9), h.getIntFieldValueDefault(this.detail, "NADA", "9"));
        assertEquals(Long.valueOf(9), h.getLongFieldValueDefault(this.detail, "NADA", 9));
        assertEquals(BigDecimal.ONE, h.getBigDecimalFieldValueDefault(this.detail, "NADA", 1));
        assertEquals("3", h.getStringFieldValueDefault(this.detail, "CUOTAS", "x"));
        // Without a default, the missing field fails with DRL-1000.
        assertEquals("DRL-1000", code(TorravioCommitableException.class, () -> h.getIntFieldValue(this.detail, "NADA")));
    }

    @Test
    public void valoresPorCoordenadas() throws Exception {
        XLSHelper h = XLSHelper.getInstance();
        Table table = new Table("PAGOS");
        // Record 0 stays empty and only record 1 gets VALOR, since addresses count records from 0.
        table.getRecords().add(new Record());
        table.getRecords().add(new Record());
        table.getRecords().get(1).findFieldByNameCreate("VALOR").setValue("7");
        this.detail.addTable(table);
        assertEquals("7", h.getStringValueByAddress(this.detail, "PAGOS.1.VALOR"));
        assertEquals(new BigDecimal("7"), h.getBigDecimalValueByAddress(this.detail, "PAGOS.1.VALOR"));
        assertEquals(Long.valueOf(7), h.getLongValueByAddress(this.detail, "PAGOS.1.VALOR"));
        assertEquals(Integer.valueOf(7), h.getIntValueByAddress(this.detail, "PAGOS.1.VALOR"));
        // PAGOS.5 lies past the two records, OTRA is no table, and PAGOS.0.VALOR has no value, so
        // each of these returns its default.
        assertEquals(Integer.valueOf(1), h.getIntValueByAddressDefault(this.detail, "PAGOS.5.VALOR", 1));
        assertEquals(Long.valueOf(1), h.getLongValueByAddressDefault(this.detail, "OTRA.0.VALOR", 1));
        assertEquals(BigDecimal.ONE, h.getBigDecimalValueByAddressDefault(this.detail, "PAGOS.0.VALOR", 1));
        assertEquals("7", h.getStringValueByAddressDefault(this.detail, "PAGOS.1.VALOR", "x"));
        // Without a default, a missing table fails with DRL-1000.
        assertEquals("DRL-1000", code(TorravioCommitableException.class, () -> h.getValueByAddress(this.detail, "OTRA.0.VALOR")));
        // The field of record 0 exists but is null, and that also fails with DRL-1000.
        assertEquals("DRL-1000", code(TorravioCommitableException.class, () -> h.getValueByAddress(this.detail, "PAGOS.0.VALOR")));
    }

    @Test
    public void codigosDeReferencia() throws Exception {
        XLSHelper h = XLSHelper.getInstance();
        // Role 50 is current with the far-future date; role 51 has an expiry in the past; both
        // codes differ from roles 1 to 3 that FITHelperTest inserts.
        DatosPrueba.sql("INSERT INTO TROLES VALUES (50, {F}, 'CONTADOR'), (51, TIMESTAMP '2020-01-01 00:00:00', 'AUDITOR')");
        assertEquals(50, h.findCode("CONTADOR", "TROLES", "CROL"));
        // With the false argument, the lookup also finds AUDITOR, whose expiry is past.
        assertEquals(51, h.findCode("AUDITOR", "TROLES", "CROL", false));
        // exists takes a comma-separated list of names and must succeed when code 50 matches one
        // of them.
        assertTrue(h.exists("AUDITOR,CONTADOR", "TROLES", "CROL", 50, false));
        // With the default flag, the expired code 51 is not found under CONTADOR.
        assertFalse(h.exists("CONTADOR", "TROLES", "CROL", 51));
        // Without the flag, the expired AUDITOR row is not found, and findCode fails with
        // DRL-1001.
        assertEquals("DRL-1001", code(TorravioException.class, () -> h.findCode("AUDITOR", "TROLES", "CROL")));
    }
}
