/*
 * Concrete recharge service that RechargeManager returns; it adds nothing to WxAlipayRecharge.
 */
package com.df.recharge;

public class RechargeImpl extends WxAlipayRecharge {

}
