/*
 * Every read parses JSON from the "session" preferences afresh, and every cart change reads,
 * modifies and writes the whole cart. Instances therefore cache nothing, and separate instances
 * agree. Writes use apply, which updates memory at once and the disk later.
 */
package com.jalrabex.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalrabex.store.models.CartItem;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The customer's session, kept in SharedPreferences so that every SessionManager sees the same
 * state: the store's settings (res/raw/settings.json while none are stored), the login and the
 * session cart.
 */
public class SessionManager {
    public static class Settings {
        public Website website;
    }

    public static class Website {
        public String cwd_show_price;
        public String cwd_cart_stepper;
    }

    /**
     * Ids are unique, because addToCart first removes any entry with the same id; getItem returns
     * the first match or null.
     */
    public static class Cart {
        public List<CartItem> items = new ArrayList<>();

        public CartItem getItem(String id) {
            for (CartItem item : items)
                if (item.id.equals(id)) return item;
            return null;
        }

        public boolean isCart(String id) {
            return getItem(id) != null;
        }
    }

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SessionManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public Settings getSettings() {
        String stored = preferences.getString("settings", null);
        if (stored != null) return gson.fromJson(stored, Settings.class);
        // Parsed again on each call while no settings are stored; storing a "settings" string
        // overrides it.
        return gson.fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.settings)), Settings.class);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("logged_in", false);
    }

    public Cart getCart() {
        // "{}" gives a Cart whose items keep their empty initial list, since Gson runs the
        // no-argument constructor.
        return gson.fromJson(preferences.getString("cart", "{}"), Cart.class);
    }

    /** Adds the item, or replaces the entry with its id. */
    public void addToCart(CartItem item) {
        Cart cart = getCart();
        // When the id is absent, getItem gives null and removing null changes nothing; a replaced
        // item moves to the end.
        cart.items.remove(cart.getItem(item.id));
        cart.items.add(item);
        saveCart(cart);
    }

    public void removeFromCart(String id) {
        Cart cart = getCart();
        cart.items.remove(cart.getItem(id));
        saveCart(cart);
    }

    private void saveCart(Cart cart) {
        preferences.edit().putString("cart", gson.toJson(cart)).apply();
    }
}
