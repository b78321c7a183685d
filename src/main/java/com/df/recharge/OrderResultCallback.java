/*
 * Outcome of a server order check; verifyOrder passes empty errCode and errMsg on success.
 */
package com.df.recharge;

public interface OrderResultCallback {
    void onResult(boolean isSuccess, String errCode, String errMsg);
}
