/*
 * Wraps one User; with no @Json annotation, the field maps by its own name.
 */
package com.sylavo.tfam.api.structure;

public class Me {
	private final User user;

	public Me(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
