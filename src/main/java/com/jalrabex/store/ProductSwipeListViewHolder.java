/*
 * Binds one product row in the swipe-list layout. It first runs the shared card binding from
 * ProductViewHolder, then sets a stock label from pro_status and shows or hides the price-cut-off
 * button from the website setting cwd_show_price. Taps on the image and on the four action buttons
 * go to the ProductListener together with the holder's current adapter position. Instances come
 * from create, which inflates layout_product_swipe for the given parent.
 */
package com.jalrabex.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

class ProductSwipeListViewHolder extends ProductViewHolder {
    MaterialButton mbProductDetails;
    TextView tvProductInStock;
    MaterialButton mbProductWhatsApp, mbProductShare, mbProductPriceCutOff;

    public ProductSwipeListViewHolder(@NonNull View itemView) {
        super(itemView);
        mbProductDetails = itemView.findViewById(R.id.mbProductDetails);
        tvProductInStock = itemView.findViewById(R.id.tvProductInStock);
        mbProductWhatsApp = itemView.findViewById(R.id.mbProductWhatsApp);
        mbProductShare = itemView.findViewById(R.id.mbProductShare);
        mbProductPriceCutOff = itemView.findViewById(R.id.mbProductPriceCutOff);
    }

    /**
     * super.bind runs first so the name, image, cart controls and row click are set before this
     * layout's extra views. Because the image gets its own click listener here, taps on the image
     * go to onImageClick instead of the row's onItemClick.
     */
    @Override
    public void bind(Product model, boolean isWishlist, boolean showSwipe, ProductListener productListener) {
        super.bind(model, isWishlist, showSwipe, productListener);
        // pro_status is compared as a string, ignoring case. "1" shows a green "In Stock", "2"
        // shows "Made to order" in light red, and null or any other value hides the label.
        if (model.pro_status != null && model.pro_status.equalsIgnoreCase("1")) {
            tvProductInStock.setVisibility(View.VISIBLE);
            tvProductInStock.setText("In Stock");
            tvProductInStock.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.green));
        } else if (model.pro_status != null && model.pro_status.equalsIgnoreCase("2")) {
            tvProductInStock.setVisibility(View.VISIBLE);
            tvProductInStock.setText("Made to order");
            tvProductInStock.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.light_red_color));
        } else {
            // INVISIBLE keeps the label's space, so rows with and without a stock label keep the
            // same layout.
            tvProductInStock.setVisibility(View.INVISIBLE);
        }
        // Only the setting value "1" shows the price-cut-off button; any other value removes it
        // from layout with GONE.
        if (sessionManager.getSettings().website.cwd_show_price.equalsIgnoreCase("1")) {
            mbProductPriceCutOff.setVisibility(View.VISIBLE);
        } else {
            mbProductPriceCutOff.setVisibility(View.GONE);
        }
        // Each listener reads getAbsoluteAdapterPosition when the tap happens rather than at bind
        // time, so the reported position stays current after rows above are inserted or removed.
        ivProductImage.setOnClickListener(view -> {
            productListener.onImageClick(getAbsoluteAdapterPosition(), model, ivProductImage);
        });
        mbProductDetails.setOnClickListener(view -> {
            productListener.onDetailsClick(getAbsoluteAdapterPosition(), model);
        });
        mbProductWhatsApp.setOnClickListener(view -> {
            productListener.onWhatsAppContact(getAbsoluteAdapterPosition(), model);
        });
        mbProductShare.setOnClickListener(view -> {
            productListener.onProductShare(getAbsoluteAdapterPosition(), model);
        });
        mbProductPriceCutOff.setOnClickListener(view -> {
            productListener.onShowPriceCutOff(getAbsoluteAdapterPosition(), model);
        });
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    public static ProductSwipeListViewHolder create(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater
                .inflate(R.layout.layout_product_swipe, parent, false);
        return new ProductSwipeListViewHolder(view);
    }
}
