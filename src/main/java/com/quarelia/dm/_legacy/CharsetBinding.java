/*
 * Immutable pair of a Resource2 source and the Charset tied to it, both set once in the
 * constructor and only read afterwards through the two getters.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.Resource2;

import java.nio.charset.Charset;

public final class CharsetBinding <N extends LabeledItem3> {
	
	private final Resource2 source;
	private final Charset charset;
	
	public CharsetBinding(final Resource2 source, final Charset charset) {
		this.source = source;
		this.charset = charset;
	}

	public Resource2 getSource() {
		return this.source;
	}
	
	public Charset getCharset() {
		return this.charset;
	}
	
}
