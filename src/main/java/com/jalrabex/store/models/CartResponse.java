/*
 * Gson target for the cart reply, with its entries under data.
 */
package com.jalrabex.store.models;

import java.util.List;

/** The customer's cart as the store server sends it. */
public class CartResponse {
    public List<CartProduct> data;
}
