/*
 * A named setting holding a HueCategorySettings value. Its bean constructors, copyFields and copy
 * pass the name and value on to NamedSetting and add nothing beyond what the superclass copies.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class NamedNode extends NamedSetting<NamedNode, HueCategorySettings> {

	/*--- bean boilerplate ---*/
	public NamedNode() {}
	public NamedNode(String name, HueCategorySettings value) {
		super(name, value);
	}
	public NamedNode(NamedNode copyFrom, ArgumentHolder marker) {	// copy ctor
		super(copyFrom, null);
	}
	
	@MethodAnnotation
	protected void copyFields(NamedNode copyFrom) {
		super.copyFields(copyFrom);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NamedNode(this, null);
	}
}
