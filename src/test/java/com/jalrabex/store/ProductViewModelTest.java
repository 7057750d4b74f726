/*
 * Drives a real ProductViewModel against the StoreServerTest server. Each test checks the server's
 * state and the session cart held in the shared preferences. Results arrive asynchronously, so the
 * tests poll with await, and settle is used where a request should change nothing. Helpers wrap
 * the common round trips: loading details, adding to the cart and reading a server quantity.
 */
package com.jalrabex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalrabex.store.models.CartItem;
import com.jalrabex.store.models.CartProduct;
import com.jalrabex.store.models.DataModelProductAttribute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProductViewModelTest extends StoreServerTest {
    ProductViewModel viewModel;
    SessionManager session;

    @Before
    public void createViewModel() {
        viewModel = new ProductViewModel(RuntimeEnvironment.getApplication());
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * The LiveData may still hold an earlier product, so this waits for the requested p_id.
     */
    Product details(String p_id) throws InterruptedException {
        viewModel.getProductDetails(p_id);
        await(() -> viewModel.productDetailsLiveData.getValue() != null && viewModel.productDetailsLiveData.getValue().p_id.equals(p_id));
        return viewModel.productDetailsLiveData.getValue();
    }

    /**
     * Records each added entry; errors are ignored, so a refused request leaves the list empty.
     */
    static class Added extends ArrayList<CartProduct> implements ApiCallBack<CartProduct> {
        @Override
        public void onSuccess(CartProduct data) {
            add(data);
        }

        @Override
        public void onError(String e) {
        }
    }

    /**
     * Returns the first entry the server sends back for this add.
     */
    CartProduct addToCart(String p_id, int qty) throws InterruptedException {
        Added added = new Added();
        viewModel.addToCart(p_id, qty, added);
        await(() -> !added.isEmpty());
        return added.get(0);
    }

    int serverQty(String cc_id) {
        // Reads cc_qty from the server's stored JSON for that entry.
        return server.cart.get(cc_id).get("cc_qty").getAsInt();
    }

    @Test
    public void productDetailsComeFromTheServerAndAreRecordedAsViewed() throws Exception {
        assertEquals("Pearl earrings", details("3").pro_name);
        // Viewing details also puts the product first in the server's recent list.
        assertEquals("3", server.recent.get(0));
        // An unknown id posts nothing, so the value stays product 3.
        viewModel.getProductDetails("99");
        settle();
        assertEquals("3", viewModel.productDetailsLiveData.getValue().p_id);
    }

    @Test
    public void recentAndWishlistProductsFillTheList() throws Exception {
        viewModel.getRecentProducts();
        await(() -> viewModel.productListLiveData.getValue() != null);
        // Recently viewed gives three products with product 2 second; the wishlist then gives one
        // product, flagged as wishlisted.
        assertEquals("2", viewModel.productListLiveData.getValue().get(1).p_id);
        assertEquals(3, viewModel.productListLiveData.getValue().size());
        viewModel.getWishlistProducts();
        await(() -> viewModel.productListLiveData.getValue().size() == 1);
        assertTrue(viewModel.productListLiveData.getValue().get(0).getIsWishList());
    }

    @Test
    public void wishlistAddAndRemoveReachTheServer() throws Exception {
        viewModel.addToWishList("1");
        await(() -> server.wishlist.contains("1"));
        viewModel.removeFromWishList("2");
        await(() -> !server.wishlist.contains("2"));
    }

    @Test
    public void cartAndCataloguesComeFromTheServer() throws Exception {
        addToCart("1", 2);
        viewModel.getCart();
        await(() -> viewModel.cartLiveData.getValue() != null);
        assertEquals(2, viewModel.cartLiveData.getValue().data.get(0).cc_qty);
        viewModel.getCatalogues("1", "2");
        await(() -> viewModel.categoryListLiveData.getValue() != null);
        // Catalogue "1", "2" yields exactly one category, Gold rings.
        assertEquals("Gold rings", viewModel.categoryListLiveData.getValue().get(0).cat_name);
        assertEquals(1, viewModel.categoryListLiveData.getValue().size());
    }

    @Test
    public void addingAProductCreatesItsEntryThenUpdatesIt() throws Exception {
        Product product = details("1");
        // The first count creates the server entry and sets product.cart, and the next count
        // updates that same entry. The server keeps one entry, and the session count follows, 2
        // then 5.
        viewModel.addToCart(product, 2);
        await(() -> product.cart != null);
        assertEquals(2, serverQty(product.cart.cc_id));
        assertEquals(2, session.getCart().getItem("1").count);
        viewModel.addToCart(product, 5);
        await(() -> serverQty(product.cart.cc_id) == 5);
        assertEquals(5, session.getCart().getItem("1").count);
        assertEquals(1, server.cart.size());
    }

    @Test
    public void aRefusedAddNeverCallsTheCallback() throws Exception {
        Added added = new Added();
        // Product 99 is refused, so the callback never runs, and a valid add afterwards still
        // works.
        viewModel.addToCart("99", 1, added);
        settle();
        assertTrue(added.isEmpty());
        assertEquals("1", addToCart("1", 1).getProduct().p_id);
    }

    @Test
    public void addingWithDetailsFillsTheSessionCartAndTheServer() throws Exception {
        Product product = details("2");
        Added added = new Added();
        // Adding from the wishlist with details stores count 3 in the session, sends the attribute
        // to the server and takes product 2 off the server wishlist.
        viewModel.addToCart(true, product, "size 7", 3, "name", "art", null, added);
        await(() -> added.size() == 1);
        assertEquals(3, session.getCart().getItem("2").count);
        assertEquals("size 7", server.cart.get(added.get(0).cc_id).get("pro_attribute").getAsString());
        assertFalse(server.wishlist.contains("2"));
        DataModelProductAttribute variant = new Gson().fromJson(
                "{custom_pro: [{id: 'p1', count: 1, price: 5, weight: 1}, {id: 'p2', count: 2, price: 6, weight: 2}]}", DataModelProductAttribute.class);
        // With a variant, its pieces go into the session cart one by one (p2 with count 2), while
        // the product itself does not.
        viewModel.addToCart(false, details("3"), "", 1, "", "", variant, added);
        await(() -> added.size() == 2);
        assertEquals(2, session.getCart().getItem("p2").count);
        assertFalse(session.getCart().isCart("3"));
    }

    @Test
    public void removingFromTheCartDropsTheServerAndSessionEntries() throws Exception {
        CartProduct entry = addToCart("3", 1);
        // Two session entries exist, one keyed by product 3 and one by the cc_id. Removal drops
        // only the cc_id entry, at once, and the server entry goes later.
        viewModel.addIntoSessionCart(entry.getCartItem());
        session.addToCart(new CartItem(entry.cc_id, 1, 1, 1));
        viewModel.removeFromCart(entry.cc_id);
        assertFalse(session.getCart().isCart(entry.cc_id));
        assertTrue(session.getCart().isCart("3"));
        await(() -> server.cart.isEmpty());
    }

    @Test
    public void movingToTheWishlistTakesTheEntryOffTheCart() throws Exception {
        CartProduct entry = addToCart("1", 1);
        viewModel.addIntoSessionCart(entry.getCartItem());
        // Moving an entry drops its product's session entry at once, and the server then moves it
        // to the wishlist; the cc_id form does the same on the server.
        viewModel.moveToWishlist(entry);
        assertFalse(session.getCart().isCart("1"));
        await(() -> server.wishlist.contains("1") && server.cart.isEmpty());
        viewModel.moveToWishlist(addToCart("3", 1).cc_id);
        await(() -> server.wishlist.contains("3") && server.cart.isEmpty());
    }

    @Test
    public void updatingACountReachesTheServer() throws Exception {
        CartProduct entry = addToCart("3", 2);
        // Updating a count leaves the session count at 2 and changes only the server, whether by
        // entry or by cc_id.
        viewModel.updateCartItemCount(entry, 4);
        assertEquals(2, session.getCart().getItem("3").count);
        await(() -> serverQty(entry.cc_id) == 4);
        viewModel.updateCartItemCount(entry.cc_id, 6);
        await(() -> serverQty(entry.cc_id) == 6);
    }
}
