/*
 * Object picker that passes its optional, meta and required-class flags to ObjectPicker, keeps a
 * folder config, and supplies a new ObjectBeanStub(false) on each getSource call.
 */
package com.quarelia.entity;

import com.quarelia.bean.BeanStub;
import com.quarelia.bean.ObjectPicker;

class ModelBeanAdapter extends ObjectPicker {
	
	final FolderConfig2 model;

	ModelBeanAdapter(FolderConfig2 model, boolean optional, boolean showMeta, Class<?> requiredObjectClass) {
		super(optional, showMeta, requiredObjectClass);
		this.model = model;
	}
		
	@Override
	protected BeanStub getSource() {
		return new ObjectBeanStub(false);
	}
	
}
