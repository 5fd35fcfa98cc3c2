package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * A column (dimension or metric) that a form request asks for; the request sends the ids of the items it accepts
 * ({@link AbstractFormRequest#setItems}).
 */
public class FormItem extends AbstractEntity {

	public FormItem() {
	}

	public FormItem(final String entityId, final String entityName) {
		this.entityId = entityId;
		this.entityName = entityName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FormItem(this, null);
	}

	public FormItem(final FormItem copyFrom, final ArgumentHolder call) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final FormItem copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}
}
