/*
 * Exercises the product cards one at a time, without an activity or a server. Each test writes
 * settings and the login flag into the "session" preferences that SessionManager and
 * getWeightString read. It then binds a card, clicks its views and checks what the card shows and
 * which ProductListener methods it reports.
 */
package com.jalrabex.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrabex.store.models.CartItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductCardsTest {
    /**
     * Material widgets in the cards need a MaterialComponents theme, so the parent's context
     * carries one.
     */
    final FrameLayout parent = new FrameLayout(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_DarkActionBar));
    final List<String> calls = new ArrayList<>();
    Object[] lastArgs;
    /**
     * A dynamic proxy serves as the listener: each call appends its method name in order and keeps
     * its arguments, and returning null suits every method because all are void.
     */
    final ProductListener listener = (ProductListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{ProductListener.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                lastArgs = args;
                return null;
            });

    /**
     * Gson reads the single-quoted JSON leniently. The product has id 1, price 2500, weight 2.5
     * and 12 views, and is already wishlisted; only its status varies.
     */
    static Product product(String status) {
        return new Gson().fromJson("{p_id: '1', pro_name: 'Gold ring', pro_views: '12', pro_status: '" + status
                + "', pp_total: '2500', pro_weight: '2.5', is_wishlist: true}", Product.class);
    }

    /**
     * commit writes at once, so the very next bind sees the new values; stored settings also
     * override the raw settings resource.
     */
    void settings(String showPrice, String cartStepper, boolean loggedIn) {
        parent.getContext().getSharedPreferences("session", 0).edit().putBoolean("logged_in", loggedIn).putString("settings",
                "{website: {cwd_show_price: '" + showPrice + "', cwd_cart_stepper: '" + cartStepper + "'}}").commit();
    }

    @Test
    public void gridCardShowsTheProductAtHalfTheDisplayWidth() {
        settings("0", "0", false);
        ProductViewHolder card = ProductViewHolder.create(parent, 0);
        card.bind(product("1"), false, false, listener);
        assertEquals("Gold ring", card.tvProductName.getText().toString());
        // Show price "0" makes this line the weight: 2.5 plus " g".
        assertEquals("2.5 g", card.tvProductWeight.getText().toString());
        assertEquals("12 views", card.tvProductViews.getText().toString());
        // The heart is red because the product comes wishlisted.
        assertEquals(Color.RED, ((ColorDrawable) card.lbProductLike.getDrawable()).getColor());
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels / 2, card.itemView.getLayoutParams().width);
        settings("1", "0", false);
        // Rebinding after show price changes to "1" gives ₹ 2500, so the settings are read at bind
        // time.
        card.bind(product("1"), false, false, listener);
        assertEquals("₹ 2500", card.tvProductWeight.getText().toString());
    }

    @Test
    public void cartControlsSwapBetweenAddButtonAndStepper() {
        settings("1", "1", false);
        ProductViewHolder card = ProductViewHolder.create(parent, 0);
        card.bind(product("1"), false, false, listener);
        assertEquals(View.GONE, card.cnpProductCount.getVisibility());
        // Logged out, the add tap is still reported, but the card keeps its add button.
        card.mbProductAddToCart.performClick();
        assertEquals(List.of("onAddToCart"), calls);
        assertEquals(View.VISIBLE, card.mbProductAddToCart.getVisibility());

        settings("1", "1", true);
        // Logged in, the add tap swaps the button for the stepper.
        card.mbProductAddToCart.performClick();
        assertEquals(View.GONE, card.mbProductAddToCart.getVisibility());
        // Child 2 is plus, taking the count from 1 to 2, so the third argument reported is 2.
        card.cnpProductCount.getChildAt(2).performClick();
        assertEquals(2, lastArgs[2]);
        // Minus takes 2 to 1 and reports a value change; minus at 1 reports onRemoveFromCart and
        // brings the add button back.
        card.cnpProductCount.getChildAt(0).performClick();
        card.cnpProductCount.getChildAt(0).performClick();
        assertEquals(List.of("onAddToCart", "onAddToCart", "onValueChangeListener", "onValueChangeListener", "onRemoveFromCart"), calls);
        assertEquals(View.VISIBLE, card.mbProductAddToCart.getVisibility());

        // A session entry with count 4 for product 1 makes a fresh bind show the stepper, with its
        // child 1 reading 4.
        new SessionManager(parent.getContext()).addToCart(new CartItem("1", 4, 2500, 2.5f));
        card.bind(product("1"), false, false, listener);
        assertEquals(View.VISIBLE, card.cnpProductCount.getVisibility());
        assertEquals("4", ((TextView) card.cnpProductCount.getChildAt(1)).getText().toString());
        // Cart stepper "0" hides the stepper even for a product in the cart.
        settings("1", "0", true);
        card.bind(product("1"), false, false, listener);
        assertEquals(View.GONE, card.cnpProductCount.getVisibility());
    }

    @Test
    public void heartAddsAndRemovesOrInTheWishlistAlwaysRemoves() {
        settings("1", "1", false);
        ProductViewHolder card = ProductViewHolder.create(parent, 0);
        card.bind(product("1"), false, false, listener);
        // Outside the wishlist the heart toggles: the product starts wishlisted, so the first tap
        // removes it and the second adds it.
        card.lbProductLike.performClick();
        card.lbProductLike.performClick();
        assertEquals(List.of("onRemoveFromWishList", "onAddToWishList"), calls);

        calls.clear();
        // In wishlist form the card offers Move to cart and a delete icon, and every heart tap
        // reports a removal.
        card.bind(product("1"), true, false, listener);
        assertEquals("Move to cart", card.mbProductAddToCart.getText().toString());
        assertEquals(R.drawable.ic_delete_a, shadowOf(card.lbProductLike.getDrawable()).getCreatedFromResId());
        card.lbProductLike.performClick();
        card.lbProductLike.performClick();
        assertEquals(List.of("onRemoveFromWishList", "onRemoveFromWishList"), calls);
    }

    @Test
    public void tapReachesTheListenerAndActionsShowOnlyWithSwipe() {
        settings("1", "1", false);
        ProductViewHolder card = ProductViewHolder.create(parent, 0);
        card.bind(product("1"), false, false, listener);
        // The action row stays hidden unless the third bind argument, the swipe flag, is true.
        assertEquals(View.GONE, card.llProductAction.getVisibility());
        card.itemView.performClick();
        assertEquals(List.of("onItemClick"), calls);
        card.bind(product("1"), false, true, listener);
        assertEquals(View.VISIBLE, card.llProductAction.getVisibility());
    }

    @Test
    public void swipeCardShowsStockAndPriceCutOffAndReportsItsButtons() {
        settings("1", "1", false);
        ProductSwipeListViewHolder card = ProductSwipeListViewHolder.create(parent, 0);
        card.bind(product("1"), false, true, listener);
        // Status "1" shows In Stock in green, and show price "1" reveals the price cut-off button.
        assertEquals("In Stock", card.tvProductInStock.getText().toString());
        assertEquals(parent.getContext().getColor(R.color.green), card.tvProductInStock.getCurrentTextColor());
        assertEquals(View.VISIBLE, card.mbProductPriceCutOff.getVisibility());
        card.ivProductImage.performClick();
        card.mbProductDetails.performClick();
        card.mbProductWhatsApp.performClick();
        card.mbProductShare.performClick();
        card.mbProductPriceCutOff.performClick();
        // Each of the five buttons maps to its own callback, in click order.
        assertEquals(List.of("onImageClick", "onDetailsClick", "onWhatsAppContact", "onProductShare", "onShowPriceCutOff"), calls);

        card.bind(product("2"), false, true, listener);
        // Status "2" turns the label light red.
        assertEquals(parent.getContext().getColor(R.color.light_red_color), card.tvProductInStock.getCurrentTextColor());
        settings("0", "1", false);
        card.bind(product("3"), false, true, listener);
        // Status "3" under show price "0" makes the stock label invisible, keeping its space, and
        // removes the cut-off button.
        assertEquals(View.INVISIBLE, card.tvProductInStock.getVisibility());
        assertEquals(View.GONE, card.mbProductPriceCutOff.getVisibility());
    }
}
