/*
 * A model with one string field, sp_group_code, filled by name.
 */
package com.jalrabex.store.models;

public class SavingPlan {
    public String sp_group_code;
}
