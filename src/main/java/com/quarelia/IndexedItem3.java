/*
 * Abstract base for beans that carry a position index. Subclasses supply getIndex. hasIndex
 * reports true unless a subclass overrides it.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public abstract class IndexedItem3 extends AbstractEmptyBean {
	
	public IndexedItem3() {
	}
	
	public abstract int getIndex();
	
	public boolean hasIndex() {
		return true;
	}
	
	public IndexedItem3(final IndexedItem3 orig, ArgumentHolder marker) {
		super(orig, null);
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(final IndexedItem3 orig) {
		super.copyFields(orig);
	}

}
