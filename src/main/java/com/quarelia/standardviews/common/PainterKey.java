/*
 * Pairs a painter with a key. Two instances are equal when both their painters and their keys
 * compare equal through ValueUtils.equalObjects.
 */
package com.quarelia.standardviews.common;

import com.quarelia.WrappedText;
import com.quarelia.util.ValueUtils;

public class PainterKey {
	
	public final WrappedText painter;
	public final Object key;
	
	PainterKey(WrappedText painter, Object key) {
		this.painter = painter;
		this.key = key;
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof PainterKey && ValueUtils.equalObjects(this.painter, ((PainterKey) obj).painter) && ValueUtils.equalObjects(this.key, ((PainterKey) obj).key);
	}

}
