/*
 * Base RecyclerView holder for product cards. bind fills in the name, weight, view count, wishlist
 * state and image. It then chooses between a quantity stepper and an add-to-cart button based on
 * the session settings and cart, and routes like, cart, stepper and row taps to a ProductListener.
 * In wishlist mode the like button turns into a theme-specific remove icon, and removals also tell
 * the binding adapter that the row is gone. create picks a layout from the jalrabex_app_theme
 * string resource and makes each card half the screen width.
 */
package com.jalrabex.store;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.like.LikeButton;
import com.like.OnLikeListener;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    ShapeableImageView ivProductImage;
    TextView tvProductName, tvProductViews, tvProductWeight;
    LikeButton lbProductLike;
    CustomNumberPicker cnpProductCount;
    MaterialButton mbProductAddToCart;
    LinearLayout llProductAction;
    /**
     * Each holder creates its own SessionManager from the item view's context, and it is queried
     * again on every bind and every tap instead of keeping earlier values.
     */
    SessionManager sessionManager;

    public ProductViewHolder(@NonNull View itemView) {
        super(itemView);
        ivProductImage = itemView.findViewById(R.id.ivProductImage);
        tvProductName = itemView.findViewById(R.id.tvProductName);
        tvProductViews = itemView.findViewById(R.id.tvProductViews);
        tvProductWeight = itemView.findViewById(R.id.tvProductWeight);
        lbProductLike = itemView.findViewById(R.id.lbProductLike);
        cnpProductCount = itemView.findViewById(R.id.cnpProductCount);
        mbProductAddToCart = itemView.findViewById(R.id.mbProductAddToCart);
        llProductAction = itemView.findViewById(R.id.llProductAction);
        sessionManager = new SessionManager(itemView.getContext());
    }

    @SuppressLint("SetTextI18n")
    public void bind(Product model, boolean isWishlist, boolean showSwipe, ProductListener productListener) {
        tvProductName.setText(model.pro_name);
        tvProductWeight.setText(model.getWeightString(itemView.getContext()));
        tvProductViews.setText(model.pro_views + " views");
        lbProductLike.setLiked(model.getIsWishList());
        Glide.with(itemView)
                .load(model.getImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivProductImage);
        // The stepper appears only when cwd_cart_stepper is "1" and the product's p_id is already
        // in the session cart; it then starts at that cart item's stored count. Both branches set
        // both views because recycled holders would otherwise keep the previous product's
        // visibility.
        if (sessionManager.getSettings().website.cwd_cart_stepper.equalsIgnoreCase("1")
                && sessionManager.getCart().isCart(model.p_id)) {
            cnpProductCount.setVisibility(View.VISIBLE);
            cnpProductCount.setValue(sessionManager.getCart().getItem(model.p_id).count);
            mbProductAddToCart.setVisibility(View.GONE);
        } else {
            cnpProductCount.setVisibility(View.GONE);
            mbProductAddToCart.setVisibility(View.VISIBLE);
        }
        if (showSwipe) {
            llProductAction.setVisibility(View.VISIBLE);
        } else {
            llProductAction.setVisibility(View.GONE);
        }
        // In wishlist mode the button reads "Move to cart", and the same delete or remove icon is
        // used for both like states, so a tap always looks like a removal. Themes "a", "b" and "c"
        // get 22 dp icons; any other theme gets ic_delete at 15 dp.
        if (isWishlist) {
            mbProductAddToCart.setText("Move to cart");
            switch (itemView.getContext().getResources().getString(R.string.jalrabex_app_theme)) {
                case "a":
                    lbProductLike.setLikeDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_delete_a));
                    lbProductLike.setUnlikeDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_delete_a));
                    lbProductLike.setIconSizeDp(22);
                    break;
                case "b":
                    lbProductLike.setLikeDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_delete_b));
                    lbProductLike.setUnlikeDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_delete_b));
                    lbProductLike.setIconSizeDp(22);
                    break;
                case "c":
                    lbProductLike.setLikeDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_remove));
                    lbProductLike.setUnlikeDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_remove));
                    lbProductLike.setIconSizeDp(22);
                    break;
                default:
                    lbProductLike.setLikeDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_delete));
                    lbProductLike.setUnlikeDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_delete));
                    lbProductLike.setIconSizeDp(15);
                    break;
            }
        }
        // On a wishlist row, either toggle direction removes the product and tells the adapter
        // that the row at its current position was removed. Outside the wishlist, liking adds the
        // product and unliking removes it.
        lbProductLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (isWishlist) {
                    productListener.onRemoveFromWishList(getAbsoluteAdapterPosition(), model);
                    // getBindingAdapter is null once the holder is no longer bound, and in that
                    // case the notify call is skipped.
                    if (getBindingAdapter() != null)
                        getBindingAdapter().notifyItemRemoved(getAbsoluteAdapterPosition());
                } else {
                    productListener.onAddToWishList(getAbsoluteAdapterPosition(), model);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                productListener.onRemoveFromWishList(getAbsoluteAdapterPosition(), model);
                if (isWishlist && getBindingAdapter() != null)
                    getBindingAdapter().notifyItemRemoved(getAbsoluteAdapterPosition());
            }
        });
        // The listener is told first. The button then swaps to the stepper locally, without
        // waiting for a rebind, but only when the user is logged in and the stepper setting is
        // "1". Otherwise the button stays visible.
        mbProductAddToCart.setOnClickListener(view -> {
            productListener.onAddToCart(getAbsoluteAdapterPosition(), model, isWishlist);
            if (sessionManager.isLoggedIn() && sessionManager.getSettings().website.cwd_cart_stepper.equalsIgnoreCase("1")) {
                mbProductAddToCart.setVisibility(View.GONE);
                cnpProductCount.setVisibility(View.VISIBLE);
            }
        });
        // Each new stepper value is forwarded as the new quantity. onMinValue switches the card
        // back to the add button and asks the listener to remove the product from the cart.
        cnpProductCount.setOnValueChangedListener(new CustomNumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                productListener.onValueChangeListener(getAbsoluteAdapterPosition(), model, value);
            }

            @Override
            public void onMinValue() {
                mbProductAddToCart.setVisibility(View.VISIBLE);
                cnpProductCount.setVisibility(View.GONE);
                productListener.onRemoveFromCart(getAbsoluteAdapterPosition(), model);
            }
        });
        // A tap on the whole row passes the image and name views along with the model.
        itemView.setOnClickListener(view -> {
            productListener.onItemClick(getAbsoluteAdapterPosition(), model, ivProductImage, tvProductName);
        });
    }

    public static ProductViewHolder create(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Theme "c" uses layout_product_item_c; every other theme value uses layout_product_item.
        switch (parent.getContext().getResources().getString(R.string.jalrabex_app_theme)) {
            case "c":
                view = inflater
                        .inflate(R.layout.layout_product_item_c, parent, false);
                break;
            default:
                view = inflater
                        .inflate(R.layout.layout_product_item, parent, false);
                break;
        }
        // Resources.getSystem reports the full device display, not the parent's width. For
        // example, a 1080 px wide screen gives 540 px wide cards, which fits two per row.
        view.getLayoutParams().width = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
        return new ProductViewHolder(view);
    }
}
