package com.quarelia;

/**
 * Fits the combo of a field function row into the row's popup menu (FieldFunctionPanel): the selector decorator
 * under the name the row gives it.
 */
class ComboDecorator extends SelectorDecorator {

	ComboDecorator(BaseValueItem selector) {
		super(selector);
	}
}
