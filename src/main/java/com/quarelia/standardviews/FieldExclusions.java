package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.ExactRestriction;

/**
 * The chart settings that a renderer's check for settings of its own leaves out (MouseHandler2): the render helper
 * flag, which only marks the statistics functions that the check reads themselves.
 */
public final class FieldExclusions {

	public static final ExactRestriction<Boolean> EXCLUDED_FIELD = Constants.RenderHelper;

	private FieldExclusions() {
	}
}
