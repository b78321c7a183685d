/*
 * Outcome callback of a recharge: success with no data, or failure with a code and message.
 */
package com.df.recharge;

public interface OnRechargeListener {
    void onSuccess();

    void onFail(String code, String msg);
}
