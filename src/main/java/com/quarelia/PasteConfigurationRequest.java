/*
 * Adds a version, a paste context and a payload string to the fields inherited from
 * CopyOrPasteConfigRequest. run fills in defaults. sameAs and hashCode first defer to the
 * superclass and then fold in the three local fields. The copy paths duplicate the context through
 * its own copy method and share the immutable payload.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.PasteBlockContext;

@TypeInfo(value = "PasteConfigurationRequest", group = "CopyPasteApi")
@DefaultImplementation(PasteBlockContext.class)
public final class PasteConfigurationRequest extends CopyOrPasteConfigRequest implements ThrowingAction {

	@FieldTagThree
	public int version;

	public AbstractPasteConfigurationContext context;

	@FieldTagThree
	public String payload;

	public PasteConfigurationRequest() {

	}

	/**
	 * Overwrites whatever is set, so it resets a filled-in request to version 1, a new
	 * PasteBlockContext and an empty payload.
	 */
	@Override
	public void run() throws Exception {
		// Default values
		this.version = 1;
		this.context = new PasteBlockContext();
		this.payload = "";
	}

	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj, NullResultPolicy filterForNested) {
		if (!super.sameAs(obj, filterForNested)) {
			return false;
		}
		final PasteConfigurationRequest other = (PasteConfigurationRequest) obj;
		if (this.version != other.version) {
			return false;
		}
		// Contexts of different runtime classes are unequal before any nested comparison runs.
		if (this.context != other.context
				&& (this.context == null || other.context == null
						|| this.context.getClass() != other.context.getClass()
						|| !BeanEquality.sameNested(this.context, other.context, filterForNested))) {
			return false;
		}
		if (this.payload != other.payload
				&& (this.payload == null || other.payload == null || !this.payload.equals(other.payload))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj) {
		if (!super.sameAs(obj)) {
			return false;
		}
		final PasteConfigurationRequest other = (PasteConfigurationRequest) obj;
		if (this.version != other.version) {
			return false;
		}
		if (this.context != other.context
				&& (this.context == null || other.context == null
						|| this.context.getClass() != other.context.getClass()
						|| !this.context.sameAs((Bean) other.context))) {
			return false;
		}
		if (this.payload != other.payload
				&& (this.payload == null || other.payload == null || !this.payload.equals(other.payload))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		String tag = TagStore.currentTag();
		final int prime = 31;
		// Starts from the superclass hash s; with version 1, a null context and an empty payload
		// (hash 0) the result is 961 * s + 961, wrapping on int overflow.
		int result = super.hashCode();
		result = prime * result + this.version;
		result = prime * result + (this.context == null ? 0 : this.context.hashCode());
		result = prime * result + (this.payload == null ? 0 : this.payload.hashCode());
		if (tag != null) {
			Bean.useNames(new String[4]);
		}
		return result;
	}

	public PasteConfigurationRequest(PasteConfigurationRequest copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		TagStore.currentTag();
		this.version = copyFrom.version;
		// copy() returns a Bean, so the cast throws ClassCastException unless the copy is an
		// AbstractPasteConfigurationContext.
		this.context = (AbstractPasteConfigurationContext) (copyFrom.context == null ? null
				: copyFrom.context.copy());
		this.payload = copyFrom.payload;
		if (Bean.current() == null) {
			TagStore.setTag("PLzKE");
		}
	}

	@MethodAnnotation
	protected void copyValuesFrom(PasteConfigurationRequest copyFrom) {
		// Unlike the copy constructor, this path neither reads nor sets TagStore.
		super.copyFieldsFrom(copyFrom);
		this.version = copyFrom.version;
		this.context = (AbstractPasteConfigurationContext) (copyFrom.context == null ? null
				: copyFrom.context.copy());
		this.payload = copyFrom.payload;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new PasteConfigurationRequest(this, null);
	}

}
