/*
 * Holds two shared view factory instances, created once when the class is initialised.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.NamedSymbol;

public class StandardViewsRegistry {

	public static final CombinedBoundsView primaryFactory = new CombinedBoundsView();
	public static final NamedSymbol secondaryFactory = new BoundsView();

}
