package com.quarelia.datamodel;

import com.quarelia.bean.restapi.LayoutType;

/**
 * How a custom block's choice option lays out its choices, as its manifest names it; each stands for
 * the {@link LayoutType} of the block's {@link ChoiceCustomOptionMeta}.
 */
public enum ChoicesLayoutType {
	LIST(LayoutType.LIST);

	public final LayoutType internaChoicesLayoutType;

	ChoicesLayoutType(LayoutType internaChoicesLayoutType) {
		this.internaChoicesLayoutType = internaChoicesLayoutType;
	}

	/**
	 * The manifest's layout for the given layout of a block's option, or null for null.
	 */
	public static ChoicesLayoutType of(LayoutType layoutType) {
		for (ChoicesLayoutType value : values()) {
			if (value.internaChoicesLayoutType == layoutType) {
				return value;
			}
		}
		return null;
	}
}
