package com.quarelia.standardviews;

/**
 * The owner of a binding that a feature disables (DisabledFeatureAdapter).
 */
interface BindingHost {
}
