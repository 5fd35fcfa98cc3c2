/*
 * Abstract base for copy and paste configuration requests that holds only the block type. Both
 * equality modes come down to comparing that enum reference. hashCode is 31 plus the type's
 * ordinal, or 31 when the type is null. Subclasses such as AbstractCopyConfigurationRequest extend
 * copyFields and the copy constructor by calling up here first.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "CopyOrPasteConfigRequest", group = "CopyPasteApi")
@TypeReference(CopyPasteConfigurationRequest.class)
public abstract class CopyOrPasteConfigRequest extends ReflectiveBean {

	@FieldTagThree
	public BlockType4 type;

	@Override @MethodAnnotation
	public boolean isEqualNested(final Bean otherBean, final NullResultPolicy policy) {
		final CopyOrPasteConfigRequest other = (CopyOrPasteConfigRequest)otherBean;
		// type?
		if (this.type != other.type) return false;
		return true;
	}

	@Override @MethodAnnotation
	public boolean equalsContents(final Bean otherBean) {
		final CopyOrPasteConfigRequest other = (CopyOrPasteConfigRequest)otherBean;
		// type?
		if (this.type != other.type) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		RuntimeHelper.init();
		final int _PRIME = 31;
		int result = 1;
		result = _PRIME * result + ((this.type == null) ? 0 : this.type.ordinal());
		if (Bean.getRegistryInstance() == null) RuntimeHelper.setFlags(new int[4]);
		return result;
	}


	@MethodAnnotation
	protected void copyFields(final CopyOrPasteConfigRequest source) {
		this.type = source.type;
	}

	/**
	 * The marker is unused and source must not be null. Only the type is copied; ReflectiveBean
	 * gets its no-argument constructor.
	 */
	public CopyOrPasteConfigRequest(final CopyOrPasteConfigRequest source, final ArgumentHolder marker) {
		super();

		this.type = source.type;
	}

	public CopyOrPasteConfigRequest() {
		super();
	}

}
