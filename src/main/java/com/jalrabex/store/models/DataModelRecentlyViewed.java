/*
 * Gson target for recently viewed products, kept under data.
 */
package com.jalrabex.store.models;

import com.jalrabex.store.Product;

import java.util.List;

public class DataModelRecentlyViewed {
    private List<Product> data;

    public List<Product> getData() {
        return data;
    }
}
