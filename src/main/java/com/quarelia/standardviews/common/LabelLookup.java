package com.quarelia.standardviews.common;

import com.quarelia.WrappedText;

/**
 * Looks up the painter that shows a value on an item layer ({@link ItemLayer#labelSource}); a renderer of the layer
 * paints the painter found for its value ({@link ValueRenderer}).
 */
public interface LabelLookup {

	/** The painter that shows {@code value}, or null where there is none. */
	WrappedText lookup(Object value);
}
