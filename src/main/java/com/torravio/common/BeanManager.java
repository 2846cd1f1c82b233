package com.torravio.common;

import java.math.BigDecimal;
import java.sql.Clob;

import javax.sql.rowset.serial.SerialClob;

/**
 * <p>
 * Conversion de valores entre tipos
 * </p>
 */
public final class BeanManager {

    private BeanManager() {
    }

    /**
     * Convierte un valor al tipo pedido; un valor nulo sigue nulo.
     * 
     * @throws Exception cuando el valor no se puede convertir
     */
    public static Object convertObject(Object pValue, Class<?> pType) throws Exception {
        // Null, and values already of the target type, are returned unchanged with no conversion.
        if (pValue == null || pType.isInstance(pValue)) {
            return pValue;
        }
        // Number parsers get trimmed text, so " 12 " becomes 12. The String and Clob branches use
        // the untrimmed toString.
        String text = pValue.toString().trim();
        if (pType == String.class) {
            return pValue.toString();
        } else if (pType == Integer.class) {
            // Numbers are narrowed with intValue, so BigDecimal 3.7 gives 3 and a Long outside int
            // range wraps.
            return pValue instanceof Number ? ((Number) pValue).intValue() : Integer.valueOf(text);
        } else if (pType == Long.class) {
            return pValue instanceof Number ? ((Number) pValue).longValue() : Long.valueOf(text);
        } else if (pType == BigDecimal.class) {
            return new BigDecimal(text);
        } else if (pType == Clob.class) {
            return new SerialClob(pValue.toString().toCharArray());
        }
        // Any target type not listed above is rejected, even when a conversion would be possible.
        throw new IllegalArgumentException("NO SE PUEDE CONVERTIR " + pValue.getClass().getName() + " A "
                + pType.getName());
    }
}
