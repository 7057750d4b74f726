/*
 * custom_pro starts empty, so a variant without pieces counts 0; getCustomProCartData returns the
 * live list.
 */
package com.jalrabex.store.models;

import java.util.ArrayList;
import java.util.List;

/** A product variant; a custom variant is made of pieces that go into the cart one by one. */
public class DataModelProductAttribute {
    public List<CartItem> custom_pro = new ArrayList<>();

    public int getCustomProCount() {
        return custom_pro.size();
    }

    public List<CartItem> getCustomProCartData() {
        return custom_pro;
    }
}
