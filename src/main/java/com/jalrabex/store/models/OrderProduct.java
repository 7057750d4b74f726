/*
 * Describes one line of an order and turns its amounts into display text: either a rupee total or
 * a comma-separated list of weights with zero readings dropped. A DiffUtil callback matches lines
 * by order id and product id together, ignoring case, and compares contents by their Gson JSON.
 */
package com.jalrabex.store.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.Gson;
import com.jalrabex.store.Product;

public class OrderProduct {
    public String coi_order_id;
    public String coi_p_id;
    public String coi_p_count;
    public String coi_total;
    public String coi_comment;
    public String coi_has_weight;
    public String coi_has_price;
    public String coi_p_weight;
    private Product product;
    public String coi_p_metal_weight;
    public String coi_p_size;
    public String coi_stone_weight;
    public String pro_gross_weight;

    /**
     * The private product field is serialized too, so contents differ when the attached Product
     * differs.
     */
    public static DiffUtil.ItemCallback<OrderProduct> diff = new DiffUtil.ItemCallback<OrderProduct>() {
        @Override
        public boolean areItemsTheSame(@NonNull OrderProduct oldItem, @NonNull OrderProduct newItem) {
            return oldItem.coi_order_id.equalsIgnoreCase(newItem.coi_order_id) && oldItem.coi_p_id.equalsIgnoreCase(newItem.coi_p_id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull OrderProduct oldItem, @NonNull OrderProduct newItem) {
            Gson gson = new Gson();
            return gson.toJson(oldItem).equals(gson.toJson(newItem));
        }
    };

    public Product getProduct() {
        // Never returns null: without a product a new empty Product is built on each call, so
        // changes made to that object are not kept.
        return product == null ? new Product() : product;
    }



    /**
     * With hasPrice the rupee total is returned and showWeights is ignored; otherwise the result
     * is empty unless showWeights is set. Example: gross 5.200, metal 0.000, stone 0.500 gives
     * "G.W: 5.200 g, 0.500 ct".
     */
    public String getWeightString(boolean hasPrice,boolean showWeights) {
        if (hasPrice) {
            return "₹ " + coi_total;
        } else {
            StringBuilder weightBuilder = new StringBuilder();

            if (showWeights) {
                // Append weight details, skipping values of "0.000"
                if (pro_gross_weight != null) {
                    appendNonZeroValue(weightBuilder, "G.W: " + pro_gross_weight + " g");
                }
                if (coi_p_metal_weight != null) {
                    appendNonZeroValue(weightBuilder, "N.W: " + coi_p_metal_weight + " g");
                }
                if (coi_stone_weight != null) {
                    appendNonZeroValue(weightBuilder, coi_stone_weight + " ct");
                }
            }

            return weightBuilder.toString();
        }
    }

    /**
     * Skips the labelled text when its number is "0.000" (not "10.000"); the separator goes only
     * between kept values.
     */
    private void appendNonZeroValue(StringBuilder builder, String value) {
        if (!value.matches(".*\\b0\\.000\\b.*")) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(value);
        }
    }
}
