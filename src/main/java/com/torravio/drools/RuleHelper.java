/*
 * Replaces the stored rule source of a current rule definition with DRL generated from an uploaded
 * spreadsheet. updateRule loads the definition by its code and the default expiry timestamp,
 * converts the stream with RuleManager.xlsToRule, stores the text as a Clob and persists it. The
 * singleton holds no state.
 */
package com.torravio.drools;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.hb.persistence.rule.Trulesbpmdefinitions;
import com.torravio.hb.persistence.rule.TrulesbpmdefinitionsKey;

import java.io.InputStream;
import java.sql.Clob;

/**
 * <p>
 * Es una clase se algunos metodos utilitarios del conjunto de reglas
 * </p>
 *
 */
public final class RuleHelper {

    private static RuleHelper instance = null;

    private RuleHelper() {

    }

    /**
     * <p>
     * Trae una instancia existente o crea una nueva de <code>RuleHelper</code>
     * </p>
     */
    public static RuleHelper getInstance() {
        // Creating the instance under the class lock prevents concurrent first calls from building
        // two instances.
        synchronized (RuleHelper.class) {
            if (instance == null) {
                instance = new RuleHelper();
            }
        }
        return instance;
    }
    
    
    public void updateRule(Integer pCreglabpm, InputStream pFile) throws Exception {
        TrulesbpmdefinitionsKey k = new TrulesbpmdefinitionsKey(pCreglabpm, ApplicationDates.getDefaultExpiryTimestamp());
        Trulesbpmdefinitions p =(Trulesbpmdefinitions) Helper.getBean(Trulesbpmdefinitions.class, k);
        // An unknown code raises RUL-0001 before the stream is read.
        if (p == null) {
            throw new TorravioException("RUL-0001", "REGLA {0} NO ENCONTRADA", new Object[] { pCreglabpm });
        }
        // The spreadsheet is converted before the entity is modified, so a conversion failure
        // leaves the stored rule untouched.
        String drl = RuleManager.xlsToRule(pFile);
        p.setPseudocodigo((Clob) BeanManager.convertObject(drl, Clob.class));
        Helper.update(p);
    }
    

}
