/*
 * Supplies the service that Recharge.get loads by reflection; each call creates a new
 * RechargeImpl, but Recharge.get keeps only the first.
 */
package com.df.recharge;

public class RechargeManager {
    public static RechargeService get() {
        return new RechargeImpl();
    }
}
