package com.torravio.common.hb;

import com.torravio.common.Helper;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.query.Query;

/**
 * <p>
 * Sentencia HQL con parametros por nombre, ejecutada en la sesion de <code>Helper</code>
 * </p>
 */
public class UtilHB {

    private String sentence;

    private boolean readonly = false;

    /**
     * Parameters are keyed by name, so setting a name twice keeps the last value.
     */
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public UtilHB() {
    }

    public UtilHB(String pSentence) {
        this.sentence = pSentence;
    }

    public void setSentence(String pSentence) {
        this.sentence = pSentence;
    }

    public void setString(String pName, String pValue) {
        this.parameters.put(pName, pValue);
    }

    public void setTimestamp(String pName, Timestamp pValue) {
        this.parameters.put(pName, pValue);
    }

    public void setReadonly(boolean pReadonly) {
        this.readonly = pReadonly;
    }

    /**
     * Ejecuta la sentencia y devuelve sus resultados.
     * 
     * @param pCacheable si el resultado se guarda en el cache de consultas
     */
    @SuppressWarnings("rawtypes")
    public List getList(boolean pCacheable) {
        // Runs in the current thread's Helper session. Every stored name must appear in the
        // sentence, or Hibernate rejects it.
        Query q = Helper.getSession().createQuery(this.sentence);
        for (Map.Entry<String, Object> p : this.parameters.entrySet()) {
            q.setParameter(p.getKey(), p.getValue());
        }
        // Read-only results are not dirty-checked, so changes made to them are not flushed.
        q.setReadOnly(this.readonly);
        q.setCacheable(pCacheable);
        return q.list();
    }
}
