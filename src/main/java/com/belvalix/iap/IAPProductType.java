/*
 * The constant names must match the config's "type" strings exactly, because IAPConfig looks them
 * up with valueOf.
 */
package com.belvalix.iap;

public enum IAPProductType {
    Consumable,
    Non_Consumable
}
