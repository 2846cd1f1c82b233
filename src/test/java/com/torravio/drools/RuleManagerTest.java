/*
 * Tests of RuleManager and RuleTypes over each rule source: DRL from a path or a stream, an XLS
 * decision table, XML rules, a rule flow, and DRL that fails to compile. Rules write their result
 * into the Detail's SALIDA field, which eval reads back after evalRules. Two sources also report
 * how many stateful sessions the knowledge base holds while they run; this checks that a second
 * run on the same manager sees exactly one.
 */
package com.torravio.drools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torravio.dto.management.Detail;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class RuleManagerTest {

    private static final String XLS = "src/test/resources/reglas.xls";

    /**
     * Fires for any Detail: SALIDA gets ENTRADA read as an Integer plus one, and SESIONES gets the
     * count of stateful sessions held while the rule runs.
     */
    private static final String DRL = """
            package t
            import com.torravio.dto.management.Detail
            import com.torravio.drools.XLSHelper
            rule "suma"
            when d : Detail()
            then d.findFieldByNameCreate("SALIDA").setValue(XLSHelper.getInstance().getIntFieldValue(d, "ENTRADA") + 1);
                 d.findFieldByNameCreate("SESIONES").setValue(kcontext.getKnowledgeRuntime().getKnowledgeBase().getStatefulKnowledgeSessions().size());
            end
            """;

    private static InputStream stream(String pText) {
        // getBytes uses the platform charset; the test texts are plain ASCII, so common charsets
        // give the same bytes.
        return new ByteArrayInputStream(pText.getBytes());
    }

    private static Detail detail(String pUser, Object pEntrada) {
        Detail d = new Detail();
        d.setUser(pUser);
        d.findFieldByNameCreate("ENTRADA").setValue(pEntrada);
        return d;
    }

    private static Object eval(RuleManager pManager, Detail pDetail) {
        pManager.evalRules(pDetail);
        // findFieldByNameCreate adds an empty SALIDA when no rule set it, so a rule that did not
        // fire reads as null instead of failing.
        return pDetail.findFieldByNameCreate("SALIDA").getValue();
    }

    @Test
    public void drlPorRutaYPorFlujo() throws Exception {
        Path file = Files.writeString(Files.createTempFile("reglas", ".drl"), DRL);
        assertNotNull(RuleTypes.DRL.getBuilder(file.toString()));
        // ENTRADA given as the string "2" still yields 3, so the rule's integer read converts
        // text.
        assertEquals(3, eval(new RuleManager(file.toString(), RuleTypes.DRL), detail("ana", "2")));
        RuleManager manager = new RuleManager(stream(DRL), RuleTypes.DRL);
        // An Integer ENTRADA of 4 gives 5 from the manager built from a stream.
        assertEquals(5, eval(manager, detail("ana", 4)));
        Detail segundo = detail("ana", 4);
        eval(manager, segundo);
        // The second evaluation on the same manager must see exactly one stateful session.
        assertEquals(1, segundo.findFieldByNameCreate("SESIONES").getValue());
    }

    @Test
    public void tablaDeDecision() throws Exception {
        RuleManager manager = new RuleManager(XLS, RuleTypes.XLS);
        // The table gives "x-L" for user luis with ENTRADA x.
        assertEquals("x-L", eval(manager, detail("luis", "x")));
        // For any other user no row applies, so SALIDA stays null.
        assertEquals(null, eval(manager, detail("otro", "x")));
    }

    @Test
    public void reglaXml() throws Exception {
        // The XML rule matches only a Detail whose user is ana and copies ENTRADA into SALIDA as a
        // string.
        String xml = """
                <?xml version="1.0" encoding="UTF-8"?>
                <package name="t" xmlns="http://drools.org/drools-5.0" xmlns:xs="http://www.w3.org/2001/XMLSchema-instance" xs:schemaLocation="http://drools.org/drools-5.0 drools-5.0.xsd">
                  <import name="com.torravio.dto.management.Detail" />
                  <import name="com.torravio.drools.XLSHelper" />
                  <rule name="copia">
                    <lhs><pattern identifier="d" object-type="Detail"><expr>user == "ana"</expr></pattern></lhs>
                    <rhs>d.findFieldByNameCreate("SALIDA").setValue(XLSHelper.getInstance().getStringFieldValue(d, "ENTRADA"));</rhs>
                  </rule>
                </package>
                """;
        assertEquals("x", eval(new RuleManager(stream(xml), RuleTypes.XDRL), detail("ana", "x")));
    }

    @Test
    public void flujo() throws Exception {
        String drf = """
                <?xml version="1.0" encoding="UTF-8"?>
                <process xmlns="http://drools.org/drools-5.0/process" xmlns:xs="http://www.w3.org/2001/XMLSchema-instance" xs:schemaLocation="http://drools.org/drools-5.0/process drools-processes-5.0.xsd" type="RuleFlow" name="flujo" id="t.flujo" package-name="t">
                  <header></header>
                  <nodes>
                    <start id="1" name="Inicio" />
                    <actionNode id="2" name="Accion"><action type="expression" dialect="java">System.setProperty("t.flujo", "sesiones " + kcontext.getKnowledgeRuntime().getKnowledgeBase().getStatefulKnowledgeSessions().size());</action></actionNode>
                    <end id="3" name="Fin" />
                  </nodes>
                  <connections><connection from="1" to="2" /><connection from="2" to="3" /></connections>
                </process>
                """;
        RuleManager manager = new RuleManager(stream(drf), RuleTypes.DRF);
        // Runs the flow twice on one manager; its action writes the session count into a JVM-wide
        // system property.
        manager.execFlow("t.flujo");
        manager.execFlow("t.flujo");
        // The second run must still report one session.
        assertEquals("sesiones 1", System.getProperty("t.flujo"));
    }

    @Test
    public void rechazaReglasQueNoCompilan() throws Exception {
        // NoExiste is neither imported nor declared, so the rule cannot compile.
        String bad = "package t\nrule \"mala\" when NoExiste() then end\n";
        Path file = Files.writeString(Files.createTempFile("mala", ".drl"), bad);
        // Both the path and the stream forms of getBuilder must reject it with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RuleTypes.DRL.getBuilder(file.toString()));
        assertThrows(IllegalArgumentException.class, () -> RuleTypes.DRL.getBuilder(stream(bad)));
    }

    @Test
    public void tablaADrl() throws Exception {
        String drl = RuleManager.xlsToRule(XLS);
        assertTrue(drl, drl.contains("rule \"Salida_9\"") && drl.contains("rule \"Salida_10\""));
        // The path and stream forms of xlsToRule must produce identical DRL.
        assertEquals(drl, RuleManager.xlsToRule(new FileInputStream(XLS)));
    }
}
