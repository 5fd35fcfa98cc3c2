package com.quarelia.standardviews;

/**
 * A {@link SessionViewOwner} whose view a view factory (ProviderFactory) hands out for any component.
 */
interface SessionViewProvider extends SessionViewOwner {
}
