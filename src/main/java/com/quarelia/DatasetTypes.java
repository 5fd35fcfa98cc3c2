package com.quarelia;

import com.quarelia.bean.BeanType;

/** The kinds of dataset that the project menu lists (ProjectMenuPopup): the bean types of the kinds, and the kind that stands for no dataset, which the menu leaves out. */
final class DatasetTypes {

	/** The bean types of the dataset kinds: none is described. */
	private static final BeanType[] BEAN_TYPES = new BeanType[0];

	/** The kind that stands for no dataset: none is registered as such. */
	static final AbstractDataset PLACEHOLDER = null;

	private DatasetTypes() {
	}

	static BeanType[] getBeanTypes() {
		return BEAN_TYPES;
	}
}
