/*
 * Response bean that carries a block type, a version number, a payload string and an extra payload
 * context string. Both comparison methods run the same field-by-field checks. hashCode folds the
 * same four fields in the same order. copy() goes through the copy constructor, which assigns each
 * field directly because the fields are an enum, an int and two Strings, none of them mutable.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldFlags;

@TypeInfo(value = "CopyConfigurationResponse", group = "CopyPasteApi")
public final class CopyConfigurationResponse extends ReflectiveBean {

	@FieldTagThree
	public BlockType4 type;

	@FieldTagThree
	public int version;

	@FieldTagThree
	public String payload;

	@RestFieldFlags
	public String extraPayloadContext;


	@Override @MethodAnnotation
	public boolean isEqualNested(final Bean otherBean, final NullResultPolicy policy) {
		final CopyConfigurationResponse other = (CopyConfigurationResponse)otherBean;
		// type?
		if (this.type != other.type) return false;
		// version?
		if (this.version != other.version) return false;
		// payload?
		if (this.payload != other.payload) {
			if (this.payload == null) return false;
			if (other.payload == null) return false;

			if (!this.payload.equals(other.payload)) return false;
		}
		// extraPayloadContext?
		if (this.extraPayloadContext != other.extraPayloadContext) {
			if (this.extraPayloadContext == null) return false;
			if (other.extraPayloadContext == null) return false;

			if (!this.extraPayloadContext.equals(other.extraPayloadContext)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public boolean equalsContents(final Bean otherBean) {
		final CopyConfigurationResponse other = (CopyConfigurationResponse)otherBean;
		// type?
		if (this.type != other.type) return false;
		// version?
		if (this.version != other.version) return false;
		// payload?
		if (this.payload != other.payload) {
			if (this.payload == null) return false;
			if (other.payload == null) return false;

			if (!this.payload.equals(other.payload)) return false;
		}
		// extraPayloadContext?
		if (this.extraPayloadContext != other.extraPayloadContext) {
			if (this.extraPayloadContext == null) return false;
			if (other.extraPayloadContext == null) return false;

			if (!this.extraPayloadContext.equals(other.extraPayloadContext)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		final boolean _X = AbstractVariable.isNotTestMode();
		final int _PRIME = 31;
		int result = 1;
		// The enum's ordinal is used instead of Enum.hashCode, which is identity-based, so the
		// value stays the same from one run to the next. A null type adds 0. With every field null
		// and version 0, result goes 31, 961, 29791, 923521.
		result = _PRIME * result + ((this.type == null) ? 0 : this.type.ordinal());
		result = _PRIME * result + this.version;
		result = _PRIME * result + ((this.payload == null) ? 0 : this.payload.hashCode());
		result = _PRIME * result + ((this.extraPayloadContext == null) ? 0 : this.extraPayloadContext.hashCode());
		if (!_X) Bean.setArgs(new String[5]);
		return result;
	}


	@Override @MethodAnnotation
	public Bean copy() {
		return new CopyConfigurationResponse(this, null);
	}

	@MethodAnnotation
	protected void copyFields(final CopyConfigurationResponse source) {
		this.type = source.type;
		this.version = source.version;
		this.payload = source.payload;
		this.extraPayloadContext = source.extraPayloadContext;
	}

	/**
	 * The marker is ignored. source must be non-null, or the first field read throws
	 * NullPointerException.
	 */
	public CopyConfigurationResponse(final CopyConfigurationResponse source, final ArgumentHolder marker) {
		super();
		final boolean _X = AbstractVariable.isNotTestMode();

		this.type = source.type;
		this.version = source.version;
		this.payload = source.payload;
		this.extraPayloadContext = source.extraPayloadContext;
		if (Bean.getRegistryInstance() == null) AbstractVariable.setTestMode(!_X);
	}

	public CopyConfigurationResponse() {
		super();
	}

}
