/*
 * Transformer that maps each PointElement to a new PolarPoint made with the no-argument
 * constructor, so every input gets its own distinct instance.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.PointElement;

import org.apache.commons.collections15.Transformer;

class NewInstanceTransformer implements Transformer<PointElement, PolarPoint> {

	final PolarView factory;

	NewInstanceTransformer(PolarView factory) {
		this.factory = factory;
	}

	@Override
	public PolarPoint transform(PointElement element) {
		return new PolarPoint();
	}
}
