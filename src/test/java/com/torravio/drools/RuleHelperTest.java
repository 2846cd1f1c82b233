/*
 * Integration tests of RuleHelper.updateRule: it must store the decision table converted to DRL in
 * an existing rule definition and reject an unknown rule code.
 */
package com.torravio.drools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;

import java.io.FileInputStream;
import java.sql.Clob;

import org.junit.Test;

public class RuleHelperTest {

    private static final String XLS = "src/test/resources/reglas.xls";

    @Test
    public void guardaLaTablaComoDrl() throws Exception {
        // Row 1 starts with a NULL pseudocodigo, so any text read back can only come from
        // updateRule.
        DatosPrueba.sql("INSERT INTO TREGLASBPMDEFINICIONES VALUES (1, {F}, NULL)");
        RuleHelper.getInstance().updateRule(1, new FileInputStream(XLS));
        Clob clob = (Clob) Helper.createSQLQuery("SELECT PSEUDOCODIGO FROM TREGLASBPMDEFINICIONES WHERE CREGLABPM = 1")
                .uniqueResult();
        // Clob positions start at 1, so this reads the whole text; the int cast limits it to
        // 2^31-1 characters.
        String drl = clob.getSubString(1, (int) clob.length());
        assertTrue(drl, drl.contains("rule \"Salida_9\""));
        // The stored text must equal xlsToRule output exactly, not just contain the rule.
        assertEquals(RuleManager.xlsToRule(XLS), drl);
    }

    @Test
    public void reglaDesconocida() {
        // No row 99 exists, and updateRule must throw code RUL-0001.
        assertEquals("RUL-0001", assertThrows(TorravioException.class,
                () -> RuleHelper.getInstance().updateRule(99, new FileInputStream(XLS))).getCode());
    }
}
