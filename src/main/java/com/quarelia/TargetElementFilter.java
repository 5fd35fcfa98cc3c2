/*
 * An ElementScanner that records the z value of the call whose b argument is the target element,
 * returning false there and true for every other call.
 */
package com.quarelia;

import javax.swing.text.Element;

class TargetElementFilter extends ElementScanner<Integer> {
	
	final Element target;
	
	TargetElementFilter(Integer value, Element target) {
		super(value);
		this.target = target;
	}
	
	@Override
	public boolean accept(int x, int y, int z, int count, int r, int g, Element element, Element b) {
		// Compared by identity, so an equal but distinct Element does not match.
		if(target==b) {
			result = z;
			return false;
		}
		return true;
	}
}
