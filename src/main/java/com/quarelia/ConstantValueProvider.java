package com.quarelia;

/** Expression that evaluates to the current font name */
class ConstantValueProvider extends Expression {

	@Override
	public Object evaluate(ModelFactory modelFactory, ItemFilter itemFilter) {
		return FontConfig.getFontName();
	}


}
