/*
 * A model type with no fields or methods of its own.
 */
package com.jalrabex.store.models;

public class InstallmentsCount {
}
