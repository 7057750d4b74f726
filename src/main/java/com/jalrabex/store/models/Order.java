/*
 * Holds one order as plain public string fields with billing and shipping contact details, amounts
 * and statuses, plus its line items, and supplies a DiffUtil callback so lists of orders can be
 * updated in place. Orders are matched by order id alone, ignoring case, and count as unchanged
 * only when their whole JSON form matches.
 */
package com.jalrabex.store.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.Gson;

import java.util.List;

public class Order {
    public String co_order_id;
    public String co_subtotal;
    public String co_discount;
    public String co_total;
    public String co_total_wt;
    public String co_payment_date;
    public String co_payment_status;
    public String co_order_status;
    public String co_status;
    public String co_created_date;
    public String co_updated_date;
    public String co_remarks;
    public String co_bil_address;
    public String co_bil_landmark;
    public String co_bil_city;
    public String co_bil_state;
    public String co_bil_country;
    public String co_bil_pin;
    public String co_bil_mno;
    public String co_bil_email;
    public String co_bil_name;
    public String co_shp_address;
    public String co_shp_landmark;
    public String co_shp_city;
    public String co_shp_state;
    public String co_shp_country;
    public String co_shp_pin;
    public String co_shp_mno;
    public String co_shp_email;
    public String co_shp_name;
    public String co_has_weight;
    public String co_has_price;
    public String co_gst;
    public List<OrderProduct> items;

    public OrderProduct item;

    public String co_items;


    /**
     * Gson serializes every field, including the items list, so a change in any line item also
     * marks the order as changed; null fields are left out of the JSON on both sides alike.
     */
    public static DiffUtil.ItemCallback<Order> diff = new DiffUtil.ItemCallback<Order>() {
        @Override
        public boolean areItemsTheSame(@NonNull Order oldItem, @NonNull Order newItem) {
            return oldItem.co_order_id.equalsIgnoreCase(newItem.co_order_id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Order oldItem, @NonNull Order newItem) {
            Gson gson = new Gson();
            return gson.toJson(oldItem).equals(gson.toJson(newItem));
        }
    };


}
