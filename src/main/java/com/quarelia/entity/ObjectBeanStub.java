package com.quarelia.entity;

import com.quarelia.bean.BeanStub;

/**
 * The options that the editor of an object field of the folder settings is opened with (see
 * {@link ModelBeanAdapter#getSource()}): the one flag that the field hands on.
 */
class ObjectBeanStub extends BeanStub {

	final boolean flag;

	ObjectBeanStub(final boolean flag) {
		this.flag = flag;
	}
}
