/*
 * A session cart entry: an id, a unit count, and price and weight as floats.
 */
package com.jalrabex.store.models;

/** One session cart entry. */
public class CartItem {
    public String id;
    public int count;
    public float price;
    public float weight;

    public CartItem(String id, int count, float price, float weight) {
        this.id = id;
        this.count = count;
        this.price = price;
        this.weight = weight;
    }
}
