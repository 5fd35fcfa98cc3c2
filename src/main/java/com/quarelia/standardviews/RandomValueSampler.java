/*
 * Returns a pseudo-random double in [0, 1) for every evaluation, ignoring its arguments; the fixed
 * seed 1 makes each instance produce the same sequence.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.SharedView;

import java.util.Random;

class RandomValueSampler extends Breakdown {

	private Random random = new Random(1);

	@Override
	public Object evaluate(ChartItemList rows, Attribute2 key, SharedView values) {
		return random.nextDouble();
	}

}
