package com.quarelia;

import javax.swing.BorderFactory;

/**
 * Fits a selector into a popup menu, among the menu's items: the selector is drawn see-through, inside the
 * menu's margins.
 */
public class SelectorDecorator {

	final BaseValueItem selector;

	public SelectorDecorator(BaseValueItem selector) {
		this.selector = selector;
		selector.setOpaque(false);
		selector.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
