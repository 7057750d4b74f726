/*
 * A server cart entry read by Gson, including its private product.
 */
package com.jalrabex.store.models;

import com.jalrabex.store.Product;

/** An entry of the customer's cart on the store server. */
public class CartProduct {
    public String cc_id;
    public int cc_qty;
    private Product product;

    public Product getProduct() {
        return product;
    }

    /** Its session cart entry, keyed by its product's p_id. */
    public CartItem getCartItem() {
        // Parses the product's strings, e.g. "2500" and "2.5" into 2500f and 2.5f; other text
        // throws NumberFormatException.
        return new CartItem(product.p_id, cc_qty, Float.parseFloat(product.pp_total), Float.parseFloat(product.pro_weight));
    }
}
