/*
 * Wraps a list of StampPackage entries, which the getter returns by reference as given.
 */
package com.sylavo.tfam.api.structure;

import java.util.List;

public class StampIndex {
	
	private final List<StampPackage> list;

	public StampIndex(List<StampPackage> list) {
		this.list = list;
	}
	
	public List<StampPackage> getList() {
		return list;
	}
}
