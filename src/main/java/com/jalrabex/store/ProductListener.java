/*
 * Implemented by MainActivity: cards call it, and the receiver decides what each tap does.
 */
package com.jalrabex.store;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * What a product card reports. Each call carries the card's adapter position and its product.
 */
public interface ProductListener {
    /**
     * Also carries the tapped image and name views.
     */
    void onItemClick(int position, Product product, ImageView image, TextView name);

    void onImageClick(int position, Product product, ImageView image);

    void onDetailsClick(int position, Product product);

    void onAddToWishList(int position, Product product);

    void onRemoveFromWishList(int position, Product product);

    /**
     * isWishlist says whether the card is in its wishlist form.
     */
    void onAddToCart(int position, Product product, boolean isWishlist);

    /**
     * value is the stepper's new count after plus or minus.
     */
    void onValueChangeListener(int position, Product product, int value);

    void onRemoveFromCart(int position, Product product);

    void onWhatsAppContact(int position, Product product);

    void onProductShare(int position, Product product);

    void onShowPriceCutOff(int position, Product product);
}
