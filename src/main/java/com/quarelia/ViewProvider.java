package com.quarelia;

/**
 * Names the primary and secondary views of a panel.
 */
public interface ViewProvider {

	PrimaryView getPrimaryView();

	SecondaryView getSecondaryView();
}
