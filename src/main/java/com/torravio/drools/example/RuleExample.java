package com.torravio.drools.example;

import com.torravio.drools.RuleManager;
import com.torravio.drools.RuleTypes;
import com.torravio.dto.management.Detail;

/**
 * <p>
 * Ejemplo de uso de la libreria: evalua un archivo de reglas sobre un mensaje con los campos dados e imprime el
 * mensaje resultante.
 * </p>
 * Uso: <code>RuleExample archivo XLS|DRL|XDRL NOMBRE=VALOR ...</code>
 */
public final class RuleExample {

    private RuleExample() {
    }

    public static void main(String[] pArgs) throws Exception {
        Detail detail = new Detail();
        // Arguments from index 2 are NAME=VALUE. Limit 2 keeps any later '=' in the value. An
        // argument with no '=' fails on field[1].
        for (int i = 2; i < pArgs.length; i++) {
            String[] field = pArgs[i].split("=", 2);
            detail.findFieldByNameCreate(field[0]).setValue(field[1]);
        }
        // pArgs[1] must match a RuleTypes constant name exactly, or valueOf throws.
        new RuleManager(pArgs[0], RuleTypes.valueOf(pArgs[1])).evalRules(detail);
        System.out.println(detail.toErrorXml());
    }
}
