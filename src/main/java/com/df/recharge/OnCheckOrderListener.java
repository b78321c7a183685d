/*
 * A single callback that reports whether an order checked out, with its description.
 */
package com.df.recharge;

/**
 * desc is the paid order's description, "" when the order is not paid.
 */
public interface OnCheckOrderListener {
    void onCheckOrderResult(boolean ok, String desc);
}
