/*
 * Runs MainActivity under Robolectric against the StoreServerTest server and checks one pass
 * through it. Three recently viewed products appear as swipe cards, and adding the first to the
 * cart creates a server entry for product 1. The switch then shows the wishlist in a grid, and one
 * heart tap there empties both the list and the server wishlist.
 */
package com.jalrabex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StoreServerTest {
    @Test
    public void showsRecentProductsAddsToCartAndSwitchesToTheWishlist() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.recyclerView;
        // Waits for the children as well as the data, since cards exist only after the
        // RecyclerView lays out.
        await(() -> activity.products.size() == 3 && list.getChildCount() > 0);
        ProductViewHolder card = (ProductViewHolder) list.findViewHolderForAdapterPosition(0);
        assertTrue(card instanceof ProductSwipeListViewHolder);
        assertEquals("Gold ring", card.tvProductName.getText().toString());
        card.mbProductAddToCart.performClick();
        await(() -> !server.cart.isEmpty());
        // The server's cart entry under key "1" refers to product 1.
        assertEquals("1", server.cart.get("1").get("cc_p_id").getAsString());

        activity.mbSwitch.performClick();
        await(() -> activity.products.size() == 1 && list.getChildCount() == 1);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        card = (ProductViewHolder) list.findViewHolderForAdapterPosition(0);
        assertFalse(card instanceof ProductSwipeListViewHolder);
        assertEquals("Silver chain", card.tvProductName.getText().toString());
        card.lbProductLike.performClick();
        await(() -> list.getChildCount() == 0 && server.wishlist.isEmpty());
        assertTrue(activity.products.isEmpty());
    }
}
