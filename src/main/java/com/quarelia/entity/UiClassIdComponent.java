package com.quarelia.entity;

import java.util.List;

/**
 * A binding of the admin pages that makes the item that stands for it in the page's list ({@link OptionBinding}).
 */
public interface UiClassIdComponent {

	/** The item that stands for the binding in the admin page's list. */
	SubAppDescriptor createItem();

	/** The style classes of the item; null for none. */
	List<String> applyStyle();
}
