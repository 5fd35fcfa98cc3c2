package com.quarelia.datamodel;

/**
 * Something that works from a {@link CentreProvider}, and hands it on.
 */
public interface CentreHolder {

	CentreProvider getCentre();
}
