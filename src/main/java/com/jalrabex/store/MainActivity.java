/*
 * Builds its layout in code: a switch button above a RecyclerView whose adapter draws from the
 * products list. show picks the list and its layout, clears the cards and asks ProductViewModel to
 * load. The answer arrives through productListLiveData, whose observer refills products. Card taps
 * come back through ProductListener: detail taps load a product that appears in a dialog via
 * productDetailsLiveData, cart and wishlist actions go to the view model, and sharing starts other
 * apps.
 */
package com.jalrabex.store;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.jalrabex.store.models.CartProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the recently viewed products in swipe cards, or the wishlist in grid cards, with one
 * button to switch between them. Card actions go to ProductViewModel or to this screen.
 */
public class MainActivity extends AppCompatActivity implements ProductListener {
    ProductViewModel viewModel;
    final List<Product> products = new ArrayList<>();
    boolean showWishlist;
    RecyclerView recyclerView;
    MaterialButton mbSwitch;

    /**
     * View type 1 makes a grid card and 0 a swipe card. Every position has the same type, taken
     * from showWishlist, so a switch rebuilds all cards once show notifies the adapter.
     */
    final RecyclerView.Adapter<ProductViewHolder> adapter = new RecyclerView.Adapter<ProductViewHolder>() {
        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == 1 ? ProductViewHolder.create(parent, viewType) : ProductSwipeListViewHolder.create(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            // As ProductCardsTest shows, the second argument turns on the card's wishlist form and
            // the third its swipe action row; exactly one of them is true.
            holder.bind(products.get(position), showWishlist, !showWishlist, MainActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            return showWishlist ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ProductViewModel.class);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mbSwitch = new MaterialButton(this);
        mbSwitch.setOnClickListener(view -> show(!showWishlist));
        recyclerView = new RecyclerView(this);
        recyclerView.setAdapter(adapter);
        root.addView(mbSwitch);
        root.addView(recyclerView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        viewModel.productListLiveData.observe(this, list -> {
            products.clear();
            products.addAll(list);
            adapter.notifyDataSetChanged();
        });
        viewModel.productDetailsLiveData.observe(this, product -> new AlertDialog.Builder(this)
                .setTitle(product.pro_name)
                .setMessage(product.getWeightString(this) + "\n₹ " + product.pp_total)
                .show());
        // Must run after mbSwitch and recyclerView exist, since show uses both; the screen opens
        // on recently viewed.
        show(false);
    }

    void show(boolean wishlist) {
        showWishlist = wishlist;
        // The button names the other view, the one a tap switches to.
        mbSwitch.setText(wishlist ? "Recently viewed" : "Wishlist");
        recyclerView.setLayoutManager(wishlist ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this));
        // Clearing first keeps the old view's cards from showing under the new layout while the
        // load is pending.
        products.clear();
        adapter.notifyDataSetChanged();
        if (wishlist) viewModel.getWishlistProducts();
        else viewModel.getRecentProducts();
    }

    @Override
    public void onItemClick(int position, Product product, ImageView image, TextView name) {
        viewModel.getProductDetails(product.p_id);
    }

    @Override
    public void onImageClick(int position, Product product, ImageView image) {
        viewModel.getProductDetails(product.p_id);
    }

    @Override
    public void onDetailsClick(int position, Product product) {
        viewModel.getProductDetails(product.p_id);
    }

    @Override
    public void onAddToWishList(int position, Product product) {
        viewModel.addToWishList(product.p_id);
    }

    @Override
    public void onRemoveFromWishList(int position, Product product) {
        viewModel.removeFromWishList(product.p_id);
        // Only the wishlist view drops the card locally. List.remove compares by identity here,
        // since Product keeps Object.equals, so it must be the same instance that was bound.
        if (showWishlist) products.remove(product);
    }

    @Override
    public void onAddToCart(int position, Product product, boolean isWishlist) {
        // Adds one unit with empty attribute, custom variable and artwork and no variant. The
        // returned entry is kept on the product so that a later removal has its cc_id; a failed
        // add leaves product.cart unchanged.
        viewModel.addToCart(isWishlist, product, "", 1, "", "", null, new ApiCallBack<CartProduct>() {
            @Override
            public void onSuccess(CartProduct data) {
                product.cart = data;
            }

            @Override
            public void onError(String e) {
            }
        });
    }

    @Override
    public void onValueChangeListener(int position, Product product, int value) {
        // As ProductViewModelTest checks, this creates the server entry the first time and updates
        // its count afterwards.
        viewModel.addToCart(product, value);
    }

    @Override
    public void onRemoveFromCart(int position, Product product) {
        // The session cart is keyed by p_id and the server cart by cc_id, so the server entry can
        // be removed only after an add has returned it.
        viewModel.removeFromSessionCart(product.p_id);
        if (product.cart != null) viewModel.removeFromCart(product.cart.cc_id);
        product.cart = null;
    }

    @Override
    public void onWhatsAppContact(int position, Product product) {
        try {
            // setPackage limits the send to that one app; when it is absent, startActivity throws
            // and the toast reports it.
            startActivity(shareIntent(product).setPackage("com.whatsapp"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProductShare(int position, Product product) {
        startActivity(Intent.createChooser(shareIntent(product), product.pro_name));
    }

    @Override
    public void onShowPriceCutOff(int position, Product product) {
        Toast.makeText(this, "₹ " + product.pp_total, Toast.LENGTH_LONG).show();
    }

    private Intent shareIntent(Product product) {
        // Plain text: the product name, a space, then its image value.
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, product.pro_name + " " + product.getImage());
    }
}
