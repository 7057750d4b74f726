/*
 * Plain data that Gson fills from server JSON, plus getWeightString, which reads the current store
 * settings on every call.
 */
package com.jalrabex.store;

import android.content.Context;

import com.jalrabex.store.models.CartProduct;

/**
 * A product as the store server sends it. pp_total and pro_weight are numeric strings; cart is the
 * product's entry in the customer's cart, or null.
 */
public class Product {
    public String p_id;
    public String pro_name;
    public String pro_views;
    public String pro_status;
    public String pp_total;
    public String pro_weight;
    public String pro_image;
    public boolean is_wishlist;
    public CartProduct cart;

    /**
     * The price when the cwd_show_price setting is "1", else the weight.
     */
    public String getWeightString(Context context) {
        // Example: with pp_total "2500" and pro_weight "2.5", a setting of "1" in any case gives ₹
        // 2500, and anything else gives 2.5 g.
        if (new SessionManager(context).getSettings().website.cwd_show_price.equalsIgnoreCase("1"))
            return "₹ " + pp_total;
        return pro_weight + " g";
    }

    public boolean getIsWishList() {
        return is_wishlist;
    }

    public String getImage() {
        return pro_image;
    }
}
