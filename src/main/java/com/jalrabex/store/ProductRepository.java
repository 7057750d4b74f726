/*
 * Each call builds a GsonRequest, which sends itself on construction, to MyConfig.URL plus
 * "customer-app/" plus an endpoint name. Every call except getCart is a POST with form params.
 * Calls with a null callback fire and forget, so both success and error go nowhere. Replies typed
 * Object are parsed, but these methods never read them.
 */
package com.jalrabex.store;

import android.content.Context;

import com.android.volley.Request;
import com.jalrabex.store.models.CartProduct;
import com.jalrabex.store.models.CartResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The store server's cart and wishlist calls, each one GsonRequest to MyConfig.URL.
 */
public class ProductRepository {
    /**
     * The arguments alternate key then value, so their count must be even; a repeated key keeps
     * its last value.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    private static <T> void post(Context context, String endpoint, Map<String, String> params, Class<T> clazz, ApiCallBack<T> callBack) {
        new GsonRequest<>(context, Request.Method.POST, MyConfig.URL + "customer-app/" + endpoint, params, clazz, callBack);
    }

    public static void getCart(Context context, ApiCallBack<CartResponse> callBack) {
        // A GET with null params, so the URL gets no query.
        new GsonRequest<>(context, Request.Method.GET, MyConfig.URL + "customer-app/get_cart", null, CartResponse.class, callBack);
    }

    public static void addToWishList(Context context, String p_id) {
        post(context, "add_to_wishlist", params("p_id", p_id), Object.class, null);
    }

    public static void removeFromWishList(Context context, String p_id) {
        post(context, "remove_from_wishlist", params("p_id", p_id), Object.class, null);
    }

    public static void addToCart(Context context, String p_id, int pro_qty, ApiCallBack<CartProduct> callBack) {
        post(context, "add_to_cart", params("p_id", p_id, "pro_qty", String.valueOf(pro_qty)), CartProduct.class, callBack);
    }

    public static void addToCart(Context context, boolean fromWishlist, String p_id, int pro_qty, String pro_attribute, String pro_custom_variable, String pro_custom_artwork, ApiCallBack<CartProduct> callBack) {
        // from_wishlist is sent as 1 or 0, and the three text fields are sent exactly as given.
        post(context, "add_to_cart", params("p_id", p_id, "pro_qty", String.valueOf(pro_qty), "from_wishlist", fromWishlist ? "1" : "0",
                "pro_attribute", pro_attribute, "pro_custom_variable", pro_custom_variable, "pro_custom_artwork", pro_custom_artwork), CartProduct.class, callBack);
    }

    public static void removeFromCart(Context context, String c_id, ApiCallBack<Object> callBack) {
        post(context, "remove_from_cart", params("c_id", c_id), Object.class, callBack);
    }

    public static void moveToWishlist(Context context, String c_id) {
        post(context, "move_to_wishlist", params("c_id", c_id), Object.class, null);
    }

    /**
     * Sends the entry id and the new count; ProductViewModelTest sees the server quantity become
     * exactly that number.
     */
    public static void updateCartItemCount(Context context, String cc_id, int pro_qty, ApiCallBack<Object> callBack) {
        post(context, "update_cart", params("cc_id", cc_id, "pro_qty", String.valueOf(pro_qty)), Object.class, callBack);
    }
}
