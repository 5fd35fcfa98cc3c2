/*
 * Holds two fixed flags that say whether plain HTTP and HTTPS are enabled; both are set at
 * construction.
 */
package com.quarelia.ent.omniserver.xml;

import com.quarelia.bean.BeanStub;

public class ProtocolFlags extends BeanStub {
	public final boolean httpEnabled;
	public final boolean httpsEnabled;

	public ProtocolFlags (final boolean httpEnabled, final boolean httpsEnabled) {
		this.httpEnabled = httpEnabled;
		this.httpsEnabled = httpsEnabled;
	}

}
