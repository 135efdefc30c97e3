/*
 * Holds one boolean, which isPremiumMembership returns directly; no other subscription type is
 * modeled here.
 */
package com.sylavo.tfam.api.structure;

public class Subscription {
	private final boolean subscription_type_1;

	public Subscription(boolean subscription_type_1) {
		this.subscription_type_1 = subscription_type_1;
	}
	
	/**
	 * プレミアム会員かを返します。
	 * 
	 * @return プレミアム会員の場合true
	 */
	public boolean isPremiumMembership() {
		return subscription_type_1;
	}
}
