/*
 * Wraps a mutable TargetInfo so that it shows as its targetName wherever toString is used.
 */
package com.quarelia;

public class TargetWrapper {
	public TargetInfo target;

	public TargetWrapper(TargetInfo target) {
		this.target = target;
	}
	
	@Override
	public String toString() {
		return target.targetName;
	}
}
