/*
 * Connection credentials bean typed on StorageSettings that adds no fields of its own, so
 * construction, field copying and cloning all defer to Credentials.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Credentials;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanMethod;
import com.quarelia.bean.CopyConstructorArgument;

public class ConnectionParams extends Credentials<StorageSettings,ConnectionParams>{
	
	public ConnectionParams() {
		super();
	}

	/**
	 * The marker argument only selects this copy constructor, and null is passed on in its place.
	 */
	public ConnectionParams(ConnectionParams copyFrom, CopyConstructorArgument marker) {
		super(copyFrom, null);
	}

	@BeanMethod
	protected void copyFieldsFrom(ConnectionParams copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	@Override
	@BeanMethod
	public Bean createCopy() {
		return new ConnectionParams(this, null);
	}
	
}
