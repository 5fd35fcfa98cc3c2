package com.quarelia.standardviews;

/**
 * A {@link SessionViewOwner} whose view a view factory (NamedProviderFactory) hands out under the default chart kind's
 * name only.
 */
interface NamedSessionViewOwner extends SessionViewOwner {
}
