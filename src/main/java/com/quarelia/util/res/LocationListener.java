package com.quarelia.util.res;

import java.io.File;

/**
 * Takes the folder that the user chose in the location dialog of the resource store
 * ({@link ResourceStore#showLocationDialog(java.awt.Component)}) and makes it the store's location.
 */
public class LocationListener {

	/** The user chose the folder. */
	public void locationChosen(final File folder) {
		ResourceStore.setInstance(ResourceLoader2.load(folder.getPath()));
	}
}
