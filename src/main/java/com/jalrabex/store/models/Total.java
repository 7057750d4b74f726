/*
 * A model with a single string field, total, filled by name.
 */
package com.jalrabex.store.models;

public class Total {
    public String total;
}
