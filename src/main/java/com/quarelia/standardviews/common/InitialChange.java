package com.quarelia.standardviews.common;

import com.quarelia.ModelChange;

/**
 * The change that a standard view applies to itself once it is built.
 */
public class InitialChange extends ModelChange {
}
