package com.quarelia.datamodel;

import com.quarelia.ViewValidator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ContextException;

/**
 * The connections that the data manager's API sets up (see {@link Microsoft365Connection}): the options of a
 * connection are checked against the rules of their fields before the connection is used.
 */
public class ConnectionRegistry {

	public static final ConnectionRegistry instance = new ConnectionRegistry();

	private ConnectionRegistry() {
	}

	/** Checks the connection's options against the rules of their fields; throws where one is broken. */
	public void apply(ReflectiveBean options) throws ContextException {
		ViewValidator.validate(options);
	}
}
