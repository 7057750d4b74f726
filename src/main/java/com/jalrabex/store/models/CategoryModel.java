/*
 * Four string fields that Gson fills by their JSON names.
 */
package com.jalrabex.store.models;

/** A catalogue category as the store server sends it. */
public class CategoryModel {
    public String cat_id;
    public String cat_name;
    public String cat_parent;
    public String cat_level;
}
