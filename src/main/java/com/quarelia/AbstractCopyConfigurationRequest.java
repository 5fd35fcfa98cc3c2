/*
 * Abstract copy request that declares no fields of its own on top of CopyOrPasteConfigRequest.
 * Both copyFields and the copy constructor forward straight to the parent, so the block type held
 * there is all the state that gets copied.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.datamodel.CopyBlockConfigurationRequest;

@TypeInfo(value = "AbstractCopyConfigurationRequest", group = "CopyPasteApi")
@TypeReference(CopyBlockConfigurationRequest.class)
@ConfigMapping(enabled = false, value = CopyBlockConfigurationRequest.class)
public abstract class AbstractCopyConfigurationRequest extends CopyOrPasteConfigRequest {

	@MethodAnnotation
	protected void copyFields(final AbstractCopyConfigurationRequest source) {
		super.copyFields(source);

	}

	public AbstractCopyConfigurationRequest(final AbstractCopyConfigurationRequest source, final ArgumentHolder marker) {
		// The marker argument is not passed on; null goes up in its place.
		super(source, null);

	}

	public AbstractCopyConfigurationRequest() {
		super();
	}

}
