package com.quarelia.standardviews;

/**
 * A {@link SessionViewOwner} whose view a view factory (OwnerPanelFactory) hands out for the session chart kind.
 */
interface PanelOwner extends SessionViewOwner {
}
