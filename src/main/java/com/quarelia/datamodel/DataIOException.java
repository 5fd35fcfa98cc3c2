/*
 * A package-private checked IOException subtype that adds only a serial version id.
 */
package com.quarelia.datamodel;

import java.io.IOException;

final class DataIOException extends IOException {
	
	private static final long serialVersionUID = 1L;

}
