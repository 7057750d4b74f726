/*
 * Android ViewModel that fetches product details, product lists, categories and the cart from
 * endpoints under MyConfig.URL. Results are published through MutableLiveData with postValue, so
 * callbacks on any thread can update observers. Wishlist and cart changes go through
 * ProductRepository, and cart changes are also written into the local session cart through
 * SessionManager. Every onError callback in this class is empty, so a failed request leaves the
 * LiveData unchanged and gives the caller no signal.
 */
package com.jalrabex.store;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingData;

import com.android.volley.Request;
import com.jalrabex.store.models.CartItem;
import com.jalrabex.store.models.CartProduct;
import com.jalrabex.store.models.CartResponse;
import com.jalrabex.store.models.CategoryModel;
import com.jalrabex.store.models.DataModelCategory;
import com.jalrabex.store.models.DataModelProductAttribute;
import com.jalrabex.store.models.DataModelRecentlyViewed;
import com.jalrabex.store.models.DataModelWishlist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductViewModel extends AndroidViewModel {
    public LiveData<PagingData<Product>> pagingDataFlow;
    public MutableLiveData<Product> productDetailsLiveData;
    /**
     * getRecentProducts and getWishlistProducts both post to this field, so observers cannot tell
     * which request produced a list, and whichever response arrives last wins.
     */
    public MutableLiveData<List<Product>> productListLiveData;
    public MutableLiveData<List<CategoryModel>> categoryListLiveData;
    public MutableLiveData<CartResponse> cartLiveData;

    public ProductViewModel(@NonNull Application application) {
        super(application);
        productDetailsLiveData = new MutableLiveData<>();
        productListLiveData = new MutableLiveData<>();
        categoryListLiveData = new MutableLiveData<>();
        cartLiveData = new MutableLiveData<>();
        new SessionManager(application).getCart();
    }

    /**
     * p_id is sent as the only request parameter, and on success the parsed Product is posted to
     * productDetailsLiveData.
     */
    public void getProductDetails(String p_id) {
        String url = MyConfig.URL + "customer-products/get_product_details";
        Map<String, String> params = new HashMap<>();
        params.put("p_id", p_id);
        new GsonRequest<>(getApplication(), Request.Method.GET, url, params, Product.class, new ApiCallBack<Product>() {
            @Override
            public void onSuccess(Product data) {
                productDetailsLiveData.postValue(data);
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    public void getRecentProducts() {
        String url = MyConfig.URL + "customer-app/get_recent_view";
        // null params means the request carries no query parameters; only the data list from the
        // response is posted.
        new GsonRequest<>(getApplication(), Request.Method.GET, url, null, DataModelRecentlyViewed.class, new ApiCallBack<DataModelRecentlyViewed>() {
            @Override
            public void onSuccess(DataModelRecentlyViewed data) {
                productListLiveData.postValue(data.getData());
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    public void getWishlistProducts() {
        String url = MyConfig.URL + "customer-app/get_wishlist";
        new GsonRequest<>(getApplication(), Request.Method.GET, url, null, DataModelWishlist.class, new ApiCallBack<DataModelWishlist>() {
            @Override
            public void onSuccess(DataModelWishlist data) {
                productListLiveData.postValue(data.getData());
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    /**
     * The whole CartResponse is posted, not just its items, so observers can read all of its
     * fields.
     */
    public void getCart() {
        ProductRepository.getCart(getApplication(), new ApiCallBack<CartResponse>() {
            @Override
            public void onSuccess(CartResponse data) {
                cartLiveData.postValue(data);
                new SessionManager(getApplication()).getCart();
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    /**
     * parent and level are passed to the server exactly as given, with no checks.
     */
    public void getCatalogues(String parent, String level) {
        String url = MyConfig.URL + "customer-products/get_catalogues";
        Map<String, String> params = new HashMap<>();
        params.put("parent", parent);
        params.put("level", level);
        new GsonRequest<>(getApplication(), Request.Method.GET, url, params, DataModelCategory.class, new ApiCallBack<DataModelCategory>() {
            @Override
            public void onSuccess(DataModelCategory data) {
                categoryListLiveData.postValue(data.getData());
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    public void addToWishList(String p_id) {
        ProductRepository.addToWishList(getApplication(), p_id);
    }

    public void removeFromWishList(String p_id) {
        ProductRepository.removeFromWishList(getApplication(), p_id);
    }

    /**
     * If the product already has a cart entry, the session cart is updated under the product's p_id
     * and only the quantity is sent for cart.cc_id. Otherwise the server creates the entry first.
     * pp_total and pro_weight must be numeric strings, or Float.parseFloat throws.
     */
    public void addToCart(Product model, int count) {
        // A product that already has a cart entry updates the session cart before the server call.
        // A product without one reaches the session cart only after the server returns success.
        if (model.cart != null) {
            addIntoSessionCart(model, count);
            updateCartItemCount(model.cart.cc_id, count);
        } else {
            addToCart(model.p_id, count, new ApiCallBack<CartProduct>() {
                @Override
                public void onSuccess(CartProduct data) {
                    // The null check keeps the first response. For example, if two taps both send
                    // requests before either returns, only the first CartProduct is stored and
                    // counted into the session cart.
                    if (model.cart == null) {
                        model.cart = data;
                        addIntoSessionCart(model, count);
                    }
                }

                @Override
                public void onError(String e) {

                }
            });
        }
    }

    /**
     * Only success is passed on to apiCallBack, so callers never hear about a failure.
     */
    public void addToCart(String p_id, int pro_qty, ApiCallBack<CartProduct> apiCallBack) {
        ProductRepository.addToCart(getApplication(), p_id, pro_qty, new ApiCallBack<CartProduct>() {
            @Override
            public void onSuccess(CartProduct data) {
                apiCallBack.onSuccess(data);
            }

            @Override
            public void onError(String e) {
            }
        });
    }

    public void addToCart(boolean fromWishlist, Product product, String pro_attribute, int pro_qty, String pro_custom_variable, String pro_custom_artwork, DataModelProductAttribute currentVariant, ApiCallBack<CartProduct> apiCallBack) {
        // The session cart is updated before the server call. When the variant has custom entries
        // (getCustomProCount > 0), each of its CartItems is added separately; otherwise one item
        // is added for the product with pro_qty. The server request always sends product.p_id and
        // pro_qty in both cases.
        if (currentVariant != null && currentVariant.getCustomProCount() > 0) {
            for (CartItem cartItem : currentVariant.getCustomProCartData()) {
                addIntoSessionCart(cartItem);
            }
        } else {
            addIntoSessionCart(product, pro_qty);
        }
        ProductRepository.addToCart(getApplication(), fromWishlist, product.p_id, pro_qty, pro_attribute, pro_custom_variable, pro_custom_artwork, new ApiCallBack<CartProduct>() {
            @Override
            public void onSuccess(CartProduct data) {
                apiCallBack.onSuccess(data);
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    public void removeFromCart(String c_id) {
        // The session cart is changed before the server call, and nothing undoes that change if
        // the request fails.
        removeFromSessionCart(c_id);
        ProductRepository.removeFromCart(getApplication(), c_id, new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String e) {
            }
        });
    }

    public void moveToWishlist(CartProduct cartProduct) {
        // The session entry is removed by the product's p_id, while the server move uses the cart
        // entry's cc_id.
        removeFromSessionCart(cartProduct.getProduct().p_id);
        moveToWishlist(cartProduct.cc_id);
    }

    public void moveToWishlist(String c_id) {
        ProductRepository.moveToWishlist(getApplication(), c_id);
    }

    public void updateCartItemCount(CartProduct cartProduct, int pro_qty) {
        // The cart item from cartProduct is written into the session cart first, then the new
        // quantity is sent to the server for cc_id.
        addIntoSessionCart(cartProduct.getCartItem());
        updateCartItemCount(cartProduct.cc_id, pro_qty);
    }

    public void updateCartItemCount(String cc_id, int pro_qty) {
        ProductRepository.updateCartItemCount(getApplication(), cc_id, pro_qty, new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String e) {
            }
        });
    }

    public void addIntoSessionCart(Product product, int count) {
        // Prices and weights are stored as floats; for example, pp_total "12.50" and pro_weight
        // "0.5" become 12.5f and 0.5f in the new CartItem.
        new SessionManager(getApplication()).addToCart(new CartItem(product.p_id, count, Float.parseFloat(product.pp_total), Float.parseFloat(product.pro_weight)));
    }

    public void addIntoSessionCart(CartItem cartItem) {
        new SessionManager(getApplication()).addToCart(cartItem);
    }

    public void removeFromSessionCart(String product_id) {
        new SessionManager(getApplication()).removeFromCart(product_id);
    }
}
