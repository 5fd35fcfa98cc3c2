/*
 * An editable config with no fields of its own: copying defers entirely to the superclass, and its
 * content is always the default viewer model.
 */
package com.quarelia.dm._legacy;

import com.quarelia.EditableConfig;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class SourceConfig extends EditableConfig<ViewerModel, SourceConfig, ViewerPanel2> {
	
	public SourceConfig() {}

//vgen

	public SourceConfig(SourceConfig copyFrom, ArgumentHolder deepCopyArgument) {
		// Only superclass state exists to copy; deepCopyArgument is not passed on.
		super(copyFrom, null);
	}
	
	@MethodAnnotation()
	protected void copyFieldsFrom(final SourceConfig copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}
		
	@MethodAnnotation()
	@Override
	public Bean copy() {
		return new SourceConfig(this, null);
	}
//vgen

	//- Implements EditableConfig ---------------------------------------------

	@Override
	public ViewerModel getContent() {
		return ViewerModel.DEFAULT;
	}

}
