/*
 * Integration tests of FITHelper.getUser, which resolves a user name from a label and a Detail.
 * They cover the literal USER label, labels read from account and person rows, and role names
 * looked up through company-user-role rows. The rows are inserted once per class, in one committed
 * transaction, before any test.
 */
package com.torravio.drools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;

import org.junit.BeforeClass;
import org.junit.Test;

public class FITHelperTest {

    @BeforeClass
    public static void datos() {
        // {F} becomes the far-future expiry date, so every row counts as current; JEFE is on two
        // role rows, 2 and 3, GERENTE on none, and pedro is the only user with a company-user-role
        // row.
        DatosPrueba.sql("INSERT INTO TCUENTAS VALUES ('001', {F}, 'oficialc')",
                "INSERT INTO TPERSONAS VALUES (10, {F}, 'oficialp')",
                "INSERT INTO TROLES VALUES (1, {F}, 'CAJERO'), (2, {F}, 'JEFE'), (3, {F}, 'JEFE')",
                "INSERT INTO TUSUARIOS VALUES ('pedro', {F}, 'ACT', 20)",
                "INSERT INTO TPERSONADIRECCIONES VALUES (20, 'CE', {F})",
                "INSERT INTO TCOMPANIAUSUARIOS VALUES (1, 'pedro', {F}, 1, 2)",
                "INSERT INTO TCOMPANIAUSUARIOSROLES VALUES (1, 'pedro', 1, {F})");
    }

    private static Detail detail(String pUser) {
        Detail d = new Detail();
        d.setUser(pUser);
        d.setCompany(1);
        d.setOriginBranch(1);
        d.setOriginOffice(2);
        return d;
    }

    private static String code(String pCampo, Detail pDetail) {
        // Returns the code of the TorravioException that getUser must throw; assertThrows fails
        // the test if nothing, or another type, is thrown.
        return assertThrows(TorravioException.class, () -> FITHelper.getUser(pCampo, pDetail)).getCode();
    }

    @Test
    public void usuarioYOficiales() throws Exception {
        Detail d = detail("ana");
        assertEquals("ana", FITHelper.getUser("USER", d));
        d.addItem(new ItemRequest("001"));
        // With no OFICIALORIGEN field set, the value comes from the TCUENTAS row of account 001.
        assertEquals("oficialc", FITHelper.getUser("OFICIAL CUENTA", d));
        d.findFieldByNameCreate("OFICIALORIGEN").setValue("origen");
        // Once OFICIALORIGEN holds a value, it is returned instead of the account row.
        assertEquals("origen", FITHelper.getUser("OFICIAL CUENTA", d));
        d.findFieldByNameCreate("CPERSONA").setValue("10");
        // CPERSONA is given as the string "10" and still finds the TPERSONAS row with the integer
        // key 10.
        assertEquals("oficialp", FITHelper.getUser("OFICIAL PERSONA", d));
        // A fresh detail has no CPERSONA, and the lookup must fail with RDL-004.
        assertEquals("RDL-004", code("OFICIAL PERSONA", detail("ana")));
    }

    @Test
    public void usuarioDeUnRol() throws Exception {
        assertEquals("pedro", FITHelper.getUser("CAJERO", detail("ana")));
        assertEquals("RDL001", code("GERENTE", detail("ana")));
        // JEFE matches two role rows and must fail with RDL002.
        assertEquals("RDL002", code("JEFE", detail("ana")));
        // Asked for by pedro, the only holder of the role, CAJERO fails with RDL003.
        assertEquals("RDL003", code("CAJERO", detail("pedro")));
    }
}
