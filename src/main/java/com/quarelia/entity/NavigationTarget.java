package com.quarelia.entity;

/**
 * The navigation that the admin app model is built with: where the screen opens.
 */
public class NavigationTarget extends NavigationModel {

	public NavigationTarget() {
	}

}
