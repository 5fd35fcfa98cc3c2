package com.quarelia;

import com.quarelia.util.Marker;

/**
 * Holds the marker table that the screen layout reads while it places windows.
 */
public class Placer {


	public static Marker[] markers() {
		// nothing in this program sets this flag: it reads as unset
		return null;
	}
}
