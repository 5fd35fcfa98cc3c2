package com.quarelia;

import com.quarelia.util.ValueUtils;

/**
 * The setting that binds a loaded table to the model that it was read from (BaseDocumentLoader): a table read
 * linked to its model holds that model; one read unlinked holds none.
 */
public class FieldMask extends SettingBase<OpenableResource> {

	public ModelValue model;

	public FieldMask() {
	}

	public FieldMask(ModelValue model) {
		this.model = model;
	}

	/** Whether the resource is the model that the table was read from. */
	@Override
	public boolean accepts(OpenableResource resource) {
		return this.model != null && this.model.equals(resource);
	}

	/** Whether the table is linked to this resource: true only for the model it was read from. */
	@Override
	public Boolean evaluate(OpenableResource resource) {
		return Boolean.valueOf(accepts(resource));
	}

	/** Whether the table still stands for the resource: an unlinked table holds no model, so nothing invalidates it. */
	@Override
	public boolean check(OpenableResource resource) {
		return this.model == null || this.model.equals(resource);
	}

	@Override
	protected boolean sameState(SettingBase<?> other) {
		return ValueUtils.equalObjects(this.model, ((FieldMask) other).model);
	}
}
