package com.torravio.common;

import java.io.Serializable;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * <p>
 * Acceso a la base de datos con la sesion de Hibernate del hilo actual
 * </p>
 */
public final class Helper {

    private static SessionFactory factory = null;

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

    private Helper() {
    }

    /**
     * Devuelve la sesion del hilo actual; la fabrica se construye de hibernate.cfg.xml en el primer uso.
     */
    public static Session getSession() {
        // The lock lets only one thread build the factory. Later calls find it non-null and skip
        // the build.
        synchronized (Helper.class) {
            if (factory == null) {
                factory = new Configuration().configure().buildSessionFactory();
            }
        }
        // Each thread keeps its own session. A closed one is replaced by a fresh session on the
        // next call.
        Session session = SESSION.get();
        if (session == null || !session.isOpen()) {
            session = factory.openSession();
            SESSION.set(session);
        }
        return session;
    }

    /**
     * Crea una sentencia SQL nativa.
     */
    @SuppressWarnings("deprecation")
    public static SQLQuery createSQLQuery(String pSql) {
        return getSession().createSQLQuery(pSql);
    }

    /**
     * Devuelve el bean de la clave dada o null si no existe.
     */
    public static Object getBean(Class<?> pClass, Serializable pKey) {
        return getSession().get(pClass, pKey);
    }

    /**
     * Actualiza el bean en su propia transaccion.
     */
    public static void update(Object pBean) {
        // Opens and commits its own transaction on this thread's session.
        Transaction tx = getSession().beginTransaction();
        try {
            getSession().update(pBean);
            tx.commit();
        } catch (RuntimeException e) {
            // On a runtime failure the transaction is rolled back and the same exception is
            // rethrown.
            tx.rollback();
            throw e;
        }
    }
}
