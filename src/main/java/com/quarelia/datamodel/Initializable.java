package com.quarelia.datamodel;

/**
 * A holder whose fields are computed once, by {@link #initialize()}.
 */
public interface Initializable {

	void initialize();
}
