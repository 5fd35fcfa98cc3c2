package com.quarelia.standardviews.common.azalea;

import com.quarelia.ValueCollector;

/**
 * How a view aligns its sorted items: the choice of the alignment menu's three items (1, 2 or 3); the third, which
 * the menu shows for any other value, until another is chosen.
 */
public class AlignmentOptions extends ValueCollector<AlignmentOptions> {

	public int alignment = 3;
}
