/*
 * Pairs a PivotConfig-to-PivotResult function with a SocketFactory2 value; apply delegates to the
 * function and getMeta returns the stored value.
 */
package com.quarelia.datamodel;

import com.quarelia.util.SocketFactory2;
import com.quarelia.PivotConfig;
import java.util.function.Function;

public class FunctionHolder {
	private final Function<PivotConfig, PivotResult> mapper;
	private final SocketFactory2 meta;
	
	public FunctionHolder(Function<PivotConfig, PivotResult> mapper, SocketFactory2 meta) {
		super();
		this.mapper = mapper;
		this.meta = meta;
	}

	public PivotResult  apply(PivotConfig config) {
		return mapper.apply(config);
	}

	public SocketFactory2  getMeta() {
		return meta;
	}

}
