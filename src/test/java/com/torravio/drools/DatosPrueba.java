package com.torravio.drools;

import com.torravio.common.Helper;

import org.hibernate.Transaction;

/**
 * Filas que las pruebas ponen en la base de datos.
 */
final class DatosPrueba {

    private DatosPrueba() {
    }

    /** Ejecuta las sentencias en una transaccion; {F} es la fecha hasta de un registro vigente. */
    static void sql(String... pSentences) {
        Transaction tx = Helper.getSession().beginTransaction();
        for (String sentence : pSentences) {
            // {F} becomes the same far-future literal as ApplicationDates, so inserted rows count
            // as current.
            Helper.createSQLQuery(sentence.replace("{F}", "TIMESTAMP '2999-12-31 00:00:00'")).executeUpdate();
        }
        tx.commit();
    }
}
