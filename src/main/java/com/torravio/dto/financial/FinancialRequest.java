/*
 * Serializable holder of a request's items; the constructor keeps the given list without copying
 * it, so later changes to that list show through getItems.
 */
package com.torravio.dto.financial;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Solicitud financiera con sus items
 * </p>
 */
public class FinancialRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<ItemRequest> items;

    public FinancialRequest(List<ItemRequest> pItems) {
        this.items = pItems;
    }

    public List<ItemRequest> getItems() {
        return this.items;
    }
}
